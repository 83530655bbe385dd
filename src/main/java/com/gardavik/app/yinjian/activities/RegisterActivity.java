/*
 * Collects a phone number, checks it locally with isMobileValid, and then asks the server whether
 * it can be used. On success it opens RegisterCommitActivity with the number. The number is kept
 * in a field between the tap and the request so that getData can post it. A message-center
 * listener closes the page when android.action.finish is posted.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.CheckPhoneBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
// 注册界面
public class RegisterActivity extends BaseActivity {
    // 布局控件
    // EditText
    @ViewInject(R.id.et_register_phone)
    private EditText etPhone;
    // TextView
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    private Intent intent;

    private String phone; // 手机号码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // 标题：注册
        tv_back_title.setText("注册");

        // Lets any screen close this one by posting android.action.finish.
        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                LogUtil.getInstance().e("=====================RegisterActivity===finish");
                RegisterActivity.this.finish();
            }
        }, "android.action.finish");
    }

    @Event(value = {R.id.ll_back,R.id.btn_register_next})
    // 事件监听
    private void onClick(View view) {
        switch (view.getId()) {
            case  R.id.ll_back: // 返回按钮
                finish();
                break;
            case  R.id.btn_register_next: // 发送验证码 下一步
                // The number is read at tap time and kept in phone for getData and the next
                // screen.
                phone = etPhone.getText().toString();
                // A number that isMobileValid rejects sends no request.
                if (isMobileValid(phone)) { // 验证手机号码是否有效
                    getData();
                }
                break;
        }
    }
    // 获取数据
    public void getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);

        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.CHECK_PHONE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // The loader is hidden before parsing, so a reply that cannot be parsed still
                // clears it.
                gifView.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.getInt("ret");
                    if (ret == 0) {
                        showToast(object.getString("msg"));
                    } else {
                        // 解析使用对象
                        Gson gson = new Gson();
                        CheckPhoneBean checkPhoneBean = gson.fromJson(result, CheckPhoneBean.class);

                        // 跳转页面
                        intent = new Intent(RegisterActivity.this,RegisterCommitActivity.class);
                        intent.putExtra("RegisterPhone",phone);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or server failure the stack trace is logged and the loader hidden,
                // and the typed number stays in place for another try.
                ex.printStackTrace();
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
            }
        });

    }
}
