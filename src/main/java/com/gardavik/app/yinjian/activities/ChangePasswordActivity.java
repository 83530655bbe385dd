/*
 * Changes a logged-in user's password. The submit handler validates the three inputs locally and
 * stops at the first failure with a toast. It then posts the old, new and confirmation passwords,
 * with type 3 and the stored uid, to the user-info change endpoint. The screen closes only when
 * the response's ret is non-zero.
 */
package com.gardavik.app.yinjian.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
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
 * 修改密码
 */
@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity {

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.et_change_password_old)
    private EditText oldPassword;
    @ViewInject(R.id.et_change_password_new)
    private EditText newPassword;
    @ViewInject(R.id.et_change_password_new_again)
    private EditText againPassword;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        tv_back_title.setText("修改密码");
    }

    @Event({R.id.ll_back, R.id.btn_change_password_next})
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
              finish();
                break;
            case R.id.btn_change_password_next:
                // Checks run in this order: empty old, empty new, empty confirmation, new shorter
                // than 6, new equal to old, confirmation mismatch; only the first one that fails
                // is reported.
                if (isEmpty(oldPassword.getText().toString())) {
                    showToast("原来密码不能为空!");
                    return;
                }
                if (isEmpty(newPassword.getText().toString())) {
                    showToast("新密码不能为空!");
                    return;
                }
                if (isEmpty(againPassword.getText().toString())) {
                    showToast("确认密码不能为空!");
                    return;
                }
                // Only a minimum length is tested here: "abc12" (5 characters) is rejected, while
                // "abc123" passes.
                if (newPassword.getText().length() < 6) {
                    showToast("密码须为6-12位数字或字母!");
                    return;
                }
                if (oldPassword.getText().toString().equals(newPassword.getText().toString())) {
                    showToast("新密码不可跟原密码相同!");
                    return;
                }
                if (!newPassword.getText().toString().equals(againPassword.getText().toString())) {
                    showToast("两次输入密码不一致！");
                    return;
                }

                getData();

                break;
        }
    }

    private void getData(){
        Map<String, Object> map = new HashMap<>();
        map.put("type",3);
        // The uid comes from SPUtils storage, with -1 as the default when none is stored.
        map.put("uid", SPUtils.get(this,"uid",-1));
        map.put("oldpwd",oldPassword.getText().toString());
        map.put("newpwd",newPassword.getText().toString());
        // The confirmation is sent as well, even though it has already been matched against the
        // new password above.
        map.put("newpwd2",againPassword.getText().toString());
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.CHANGEUSERINFO, map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String json) {
                LogUtil.getInstance().e(json);
                try {
                    JSONObject object = new JSONObject(json);
                    // Both branches toast the server's msg; only the non-zero branch also finishes
                    // the screen.
                    int ret = (int) object.get("ret");
                    if (ret == 0) {//不成功
                        showToast((String) object.get("msg"));
                    } else {//成功
                        showToast((String) object.get("msg"));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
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
