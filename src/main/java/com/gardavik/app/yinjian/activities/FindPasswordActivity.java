/*
 * First step of password recovery. It reuses the register layout, takes a phone number, checks it
 * with isMobileValid and posts it to CHECK_PHONE. A ret of 0 opens FindPasswordCommitActivity with
 * the phone, expecting a result. Any other ret shows a toast. When that next screen returns
 * RESULT_OK, this one finishes too, so both steps close together.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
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
 * 「忘记密码」第一个页面
 *              填写手机号
 *
 */
@ContentView(R.layout.activity_register)
public class FindPasswordActivity extends BaseActivity {

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    @ViewInject(R.id.et_register_phone)
    private EditText etPhone;

    private String phone;
    private Intent intent;
    /**
     * Request code for FindPasswordCommitActivity. onActivityResult looks only at resultCode, not
     * at this code.
     */
    public static final int CODE_FINDPASSWORD = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("找回密码");
    }

    @Event({R.id.ll_back, R.id.btn_register_next})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_register_next:    //下一步
                phone = etPhone.getText().toString();
                // A number that fails isMobileValid stops here, and no request is sent.
                if(!isMobileValid(phone)){
                    return;
                }
                getData();
                break;
        }
    }
    public void getData(){
        Map<String,Object> map = new HashMap<>();
        map.put("mobile",phone);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.CHECK_PHONE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Here ret 0 means the number passed and the flow moves on.
                    // ConfirmOrderActivity and FeedbackActivity treat 0 as failure instead.
                    int ret = object.getInt("ret");
                    if(ret == 0){
                        intent = new Intent(FindPasswordActivity.this,FindPasswordCommitActivity.class);
                        intent.putExtra("phone", phone);
                        startActivityForResult(intent, CODE_FINDPASSWORD);
                    } else {
                        showToast("请输入正确的手机号！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the spinner is hidden whether the next screen opened, a
                    // toast was shown or parsing failed.
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Leaving step two any other way keeps this screen open for
        // another try.
        switch (resultCode) {
            case RESULT_OK:
                finish();
                break;
        }
    }
}
