/*
 * Binds a third-party login to a mobile number. The screen reads the login type, nickname and
 * openid from the intent that launched it, lets the user request an SMS code, and then posts the
 * number to a phone check. On ret 0 it posts the bind request and starts chat login from the
 * returned uid and name. On any other ret it passes every field to SettingPasswordActivity and
 * closes itself once that screen returns. Each request shows gifView while it runs and hides it
 * again in finally or in onError.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.DoLoginBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ChatLoginUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.MyCount;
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

/**
 * 第三方登录码绑定手机
 */
@ContentView(R.layout.activity_change_phone)
public class BindingPhoneActivity extends BaseActivity {


    @ViewInject(R.id.ll_back)
    private LinearLayout ll_back;
    @ViewInject(R.id.tv_change_phone_num)
    private TextView tvNum;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.et_change_phone_num)
    private EditText etNum;
    @ViewInject(R.id.btn_change_phone)
    private Button btnNext;
    @ViewInject(R.id.et_change_phone_phone)
    private EditText etPhone;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    /**
     * Filled from the msg field of a non-zero code response; nothing in this class reads it
     * afterwards.
     */
    private String verifyCode;
    /**
     * A new MyCount is built on every code tap, replacing the previous reference.
     */
    private MyCount myCount;
    private Intent intent;
    /**
     * Holds the Gson-parsed bind response; its msg part supplies the uid and name for chat login.
     */
    private DoLoginBean doLoginBean;

    /**
     * Login type from the intent, -1 when the extra is absent; it is forwarded unchanged both to
     * the bind request and to the password screen.
     */
    private int type;
    private String nickname;
    private String openid;

    /**
     * Request code for the password screen; onActivityResult finishes on it whatever the
     * resultCode.
     */
    public static final int SETTING_PASSWORD = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("绑定手机");
        btnNext.setText("下一步");
        type = getIntent().getIntExtra("type", -1);//登录类型
        nickname = getIntent().getStringExtra("nickname");//昵称
        openid = getIntent().getStringExtra("openid");
    }

    @Event({R.id.ll_back, R.id.btn_change_phone, R.id.tv_change_phone_num})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            //绑定手机
            case R.id.btn_change_phone:
                // Submission only checks that both fields are non-empty; the mobile-format check
                // runs only on the code-request branch below.
                if (isEmpty(etPhone.getText().toString())) {
                    showToast("手机号不能为空！");
                    return;
                }
                if (isEmpty(etNum.getText().toString())) {
                    showToast("验证码不能为空!");
                    return;
                }
                getData();
                break;
            //点击获得验证码
            case R.id.tv_change_phone_num:
                if (isMobileNum(etPhone.getText().toString())) {
                    // The code view is disabled before the countdown and request start, so further
                    // taps cannot start overlapping countdowns and requests while it stays
                    // disabled.
                    tvNum.setEnabled(false);
                    //发送验证码
                    //60秒内获得验证码
                    myCount = new MyCount(60000, 1000, tvNum);
                    myCount.start();
                    getVerifyCode();
                } else {
                    showToast("请输入正确的手机号！");
                }
                break;
        }
    }


    //检查手机是否注册
    public void getData() {
        // Only the mobile is sent to the check; the typed code is carried forward to whichever
        // step runs next.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString());
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.CHECK_PHONE, map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.getInt("ret");
                    // ret 0 leads straight to binding; any other value, for example 1, first sends
                    // the user to set a password, with type, nickname, openid, mobile and code as
                    // extras.
                    if (ret == 0) {
                        //去绑定
                        getData2();
                    } else {
                        //设置密码
                        intent = new Intent(BindingPhoneActivity.this, SettingPasswordActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("openid", openid);
                        intent.putExtra("mobile", etPhone.getText().toString());
                        intent.putExtra("code", etNum.getText().toString());
                        // Started for a result so that returning from the password screen reaches
                        // onActivityResult and closes this screen too.
                        startActivityForResult(intent, SETTING_PASSWORD);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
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

    //获取验证码
    private void getVerifyCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().trim());
        // This screen sends type 3 to the code endpoint; ChangePhoneActivity sends 1 to the same
        // endpoint.
        map.put("type", 3);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.GETVERIFYCODE, map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.getInt("ret");
                    // ret 0 toasts the server message; any other value stores msg in verifyCode.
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
                gifView.setVisibility(View.GONE);
                super.onError(ex, isOnCallback);
            }
        });
    }

    //去绑定第三方登录
    private void getData2() {
        Map<String, Object> map = new HashMap<>();
        // The login fields come from the intent, while mobile and code are read from the inputs at
        // the moment of the call.
        map.put("type", type);
        map.put("nickname", nickname);
        map.put("openid", openid);
        map.put("mobile", etPhone.getText().toString());
        map.put("code", etNum.getText().toString());
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.BIND_THIRD_LOGIN, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // On ret 0 the msg string is toasted; otherwise the same response text is
                    // parsed again, this time with Gson into DoLoginBean.
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        Gson gson = new Gson();
                        doLoginBean = gson.fromJson(result, DoLoginBean.class);
                        // The chat account name is the uid prefixed with "yinj_", so uid 42 gives
                        // "yinj_42"; the bare uid and the returned name follow as the last two
                        // arguments.
                        ChatLoginUtil.doChatLogin(BindingPhoneActivity.this, "yinj_" + doLoginBean.getMsg().getUid(), "CHAT_PASSWORD_PLACEHOLDER", doLoginBean.getMsg().getUid(), doLoginBean.getMsg().getName());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result from the password screen, including a cancel, also closes this screen.
            case SETTING_PASSWORD:
                finish();
                break;
        }
    }
}
