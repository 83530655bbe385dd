/*
 * Changes, or adds, the user's mobile number. The title comes from the "addPhone" extra when
 * present, and is otherwise fixed. A code request posts the mobile with type 1. Submission posts
 * type 2, the stored uid, the mobile and the trimmed code to the same user-info change endpoint
 * that ChangePasswordActivity uses with type 3. On a non-zero ret the screen toasts the message,
 * calls the inherited getUserInfoData and finishes.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.MyCount;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改手机号
 */
@ContentView(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity {

    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;
    @ViewInject(R.id.tv_change_phone_num)
    private TextView tvNum;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.et_change_phone_num)
    private EditText etNum;
    @ViewInject(R.id.et_change_phone_phone)
    private EditText etPhone;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    /**
     * Written from msg when the code response's ret is non-zero; not read anywhere in this class.
     */
    private String verifyCode;
    private MyCount myCount;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // A non-null "addPhone" extra replaces the default title text with its own value.
        if (getIntent().getStringExtra("addPhone") != null){
            tv_back_title.setText(getIntent().getStringExtra("addPhone"));
        }else {
            tv_back_title.setText("修改手机");
        }

    }

    @Event({R.id.ll_back, R.id.btn_change_phone, R.id.tv_change_phone_num})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            //修改手机
            case R.id.btn_change_phone:
                // Only emptiness is checked here; this screen applies no format check to the
                // number.
                if (isEmpty(etPhone.getText().toString())) {
                    showToast("手机号不能为空！");
                    return;
                }
                if (isEmpty(etNum.getText().toString())) {
                    showToast("验证码不能为空!");
                    return;
                }

                getData2();
                break;
            //点击获得验证码
            case R.id.tv_change_phone_num:
                // The code request starts with no check of the number, so tapping with an empty
                // field still disables the view, starts the 60-second countdown and posts an empty
                // mobile.
                tvNum.setEnabled(false);
                //发送验证码
                //60秒内获得验证码
                myCount = new MyCount(60000, 1000, tvNum);
                myCount.start();
                getVerifyCode();
                break;
        }
    }

    //获取验证码
    private void getVerifyCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString());
        // Type 1 on the code endpoint, where BindingPhoneActivity sends 3.
        map.put("type",1);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.GETVERIFYCODE, map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.getInt("ret");
                    if (ret == 0) {
                        showToast(object.getString("msg"));
                    } else {
                        verifyCode = object.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
            }
        });
    }

    //提交新手机号
    private void getData2() {
        Map<String, Object> map = new HashMap<>();
        // Type 2 on CHANGEUSERINFO; the password screen uses the same endpoint with type 3.
        map.put("type", 2);
        map.put("uid", SPUtils.get(this,"uid",-1));
        map.put("mobile",etPhone.getText().toString());
        // The code is trimmed, but the mobile is sent exactly as typed.
        map.put("code", etNum.getText().toString().trim());
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.CHANGEUSERINFO, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        showToast((String) object.get("msg"));
                        // getUserInfoData is inherited; it is called just before finish(), and
                        // nothing here waits for it to complete.
                        getUserInfoData();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Hides the spinner whether the response parsed or not.
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
            }
        });

    }
}
