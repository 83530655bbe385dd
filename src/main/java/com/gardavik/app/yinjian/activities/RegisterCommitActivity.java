/*
 * Finishes sign-up for the phone number passed in as RegisterPhone. It requests an SMS code on
 * open, lets the user resend the code and toggle password visibility, and then posts phone,
 * password and code to the register endpoint. On success the returned msg is stored as uid in
 * SPUtils and SettingMessageActivity opens. State passes through fields: phone comes from the
 * intent, num and password are captured at submit time, and isSeeChecked tracks the eye toggle.
 * The page closes itself when android.action.finish is posted.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.DoRegisterBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.MyCount;
import com.gardavik.app.yinjian.utils.SPUtils;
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

@ContentView(R.layout.activity_register_commit)
public class RegisterCommitActivity extends BaseActivity {
    // 布局控件
    // EditText
    @ViewInject(R.id.et_register_commit_num)
    private EditText etNum;
    @ViewInject(R.id.et_register_commit_password)
    private EditText etPassword;
    // ImageView
    @ViewInject(R.id.iv_register_commit_see)
    private ImageView ivSee;
    // RelativeLayout
    @ViewInject(R.id.rl_register_send_num)
    private RelativeLayout rlNum;
    @ViewInject(R.id.rl_register_commit_see)
    private RelativeLayout rlSee;
    // TextView
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.tv_register_send_num)
    private TextView tvNum;
    @ViewInject(R.id.tv_register_explain)
    private TextView tvExplain;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    // 密码是否可见标志
    private Boolean isSeeChecked = false;
    private String phone;
    private Intent intent;

    private MyCount myCount;
    private String num; // 用户输入验证码
    private String password; // 用户输入密码
    /**
     * Filled from msg after a successful code request.
     */
    private String verifyCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // 标题：注册
        tv_back_title.setText("注册");
        // Null if the screen starts without the RegisterPhone extra; it is then posted as mobile
        // and shown as "null" in tvExplain.
        phone = getIntent().getStringExtra("RegisterPhone");

        MsgCenter.addListener(new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                LogUtil.getInstance().e("=====================RegisterCommitActivity===finish");
                RegisterCommitActivity.this.finish();
            }
        }, "android.action.finish");

        // The resend label starts disabled because a code is requested straight away. MyCount is
        // given 60000, 1000 and tvNum to drive.
        tvNum.setEnabled(false);
        tvExplain.setText("已向手机"+phone+"发送验证码");
        myCount = new MyCount(60000,1000,tvNum);
        myCount.start();

        // The first code is requested on open, so the user does not have to tap send.
        getVerifyCode();
    }

    @Event(value = {R.id.ll_back,R.id.rl_register_send_num,R.id.tv_register_send_num,R.id.rl_register_commit_see,
                    R.id.iv_register_commit_see,R.id.btn_register_commit})
    // 事件监听
    private void onClick(View view) {
        switch (view.getId()) {
            case  R.id.ll_back: // 返回按钮
                finish();
                break;
            // The container and its label share one case, so a tap on either requests a new code.
            case  R.id.rl_register_send_num:
            case  R.id.tv_register_send_num: // 发送验证码
                getVerifyCode();
                break;
            case  R.id.rl_register_commit_see:
            case  R.id.iv_register_commit_see: // 是否可见
                if (! isSeeChecked) { // 可见
                    ivSee.setImageResource(R.drawable.zhengyan);
                    // The visible-password variation shows plain text. setSelection puts the
                    // cursor back at the end, because changing the input type can move it.
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                    isSeeChecked = true;
                } else {
                    ivSee.setImageResource(R.drawable.biyan);
                    // Text class plus the password variation restores masking.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                    isSeeChecked = false;
                }
                break;
            case  R.id.btn_register_commit: // 注册
                password = etPassword.getText().toString();
                num = etNum.getText().toString();
                // The checks run in order, and the first failure shows its toast. For example, an
                // empty code with password "abc" reports only the empty code.
                if (isEmpty(num)) {
                    showToast("验证码不可以为空！");
                } else if (isEmpty(password)) {
                    showToast("密码不可以为空！");
                } else if (! isRightPassword(password)) {
                    showToast("密码须为6-12位数字及字母！");
                } else {
                    getData();
                }
                break;
        }
    }
    // 获取验证码
    private void getVerifyCode() {
        // Sends the phone with type 0 to GETVERIFYCODE. A ret of 0 shows msg as an error; any
        // other ret keeps msg in verifyCode.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);
        map.put("type", 0);

        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.GETVERIFYCODE, map,new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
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

    // 获取数据
    public void getData() {
        // Posts the phone, password and code captured when the register button was tapped.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);
        map.put("password", password);
        map.put("code", num);

        gifView.setVisibility(View.VISIBLE);

        XUtil.Post(ApiType.DO_REGISTER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.getInt("ret");
                    if (ret == 0) {
                        showToast(object.getString("msg"));
                    } else {
                        // 解析使用对象
                        Gson gson = new Gson();
                        DoRegisterBean Bean = gson.fromJson(result, DoRegisterBean.class);

                        // The server returns the new user's id in msg, and storing it under uid
                        // makes it the key PreviewActivity uses to look up the current user.
                        SPUtils.put(RegisterCommitActivity.this,"uid",Bean.getMsg());

                        // 跳转页面
                        intent = new Intent(RegisterCommitActivity.this,SettingMessageActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // The finally block hides the loader whether or not the reply parsed.
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request hides the loader and leaves the form as typed so the user can
                // submit again.
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
            }
        });
    }
}
