/*
 * Login screen supporting phone plus password and third-party OAuth for SHARE_MEDIA.QQ, WEIXIN and
 * SINA. For password login, onClick checks the network, isMobileValid and a non-empty password,
 * then getData posts to DO_LOGIN. On a non-zero ret, getData parses DoLoginBean and signs into
 * chat with ChatLoginUtil.doChatLogin. Third-party login runs doOauthVerify, then
 * umAuthListener.onComplete, then getPlatformInfo, then umGetUserInfoListener. That listener fills
 * type, nickname and openid and calls getThiedLoginData, which branches on ret 0, 1 or 2. The
 * screen closes whenever MsgCenter delivers "android.action.finish", and onActivityResult forwards
 * results to mShareAPI.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.DoLoginBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ChatLoginUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    /***
     * 控件
     */
    @ViewInject(R.id.gifView)
    private GifView gifView;
    @ViewInject(R.id.et_login_phone)
    private EditText etPhone;//手机号输入框
    @ViewInject(R.id.et_login_password)
    private EditText etPassword;//密码输入框
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;//标题
    @ViewInject(R.id.ll_back_register)
    private LinearLayout ll_back_register;//注册按钮
    @ViewInject(R.id.tv_back_register)
    private TextView tv_back_register;//注册按钮文字
    @ViewInject(R.id.iv_login_see)
    private ImageView ivSee;//密码可见性

    /**
     * 改变密码可见性
     */
    private Boolean isSeeChecked = false;
    //手机号
    private String phone;
    //密码
    private String password;
    /****
     * 登录接口返回类
     */
    private DoLoginBean doLoginBean;
    /***
     * 页面跳转
     */
    private Intent intent;
    /**
     * 第三方登录标示
     */
    private int type;
    /**
     * openid and nickname are set by umGetUserInfoListener before getThiedLoginData runs. That
     * method sends openid and, on ret 0, passes both fields to BindingPhoneActivity.
     */
    private String openid;
    private String nickname;
    /****
     * umeng分享接口
     */
    private UMShareAPI mShareAPI;
    /****
     * 微信的登录用unionid
     */
    private String unionid = "";
    private boolean autoLogin = false;

    /**
     * umeng第三方登录监听
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A finished OAuth step leads to a second call that fetches the user's profile. That
            // profile, not the data map logged here, supplies the ids used below.
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umGetUserInfoListener);
            LogUtil.getInstance().e("==========================================" + data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "登录取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * umeng第三方获取用户信息监听
     */
    private UMAuthListener umGetUserInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            LogUtil.getInstance().e("----------------------------------" + map);
            // A null profile map, or a platform other than the three checked, ends here with no
            // request and no message.
            if (map != null) {
                if (share_media.equals(SHARE_MEDIA.QQ)) {
                    // The type codes 4, 5 and 6 for QQ, WEIXIN and SINA are sent as "type" to
                    // CHECK_THIRD_LOGIN and passed on to BindingPhoneActivity.
                    type = 4;
                    //获取昵称
                    nickname = map.get("screen_name");
                    //获取OpenId
                    openid = map.get("openid");
                    //验证用户信息
                    getThiedLoginData();
                } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    type = 5;
                    nickname = map.get("nickname");// 获取昵称
                    openid = map.get("openid");
                    // unionid is kept in a field; getThiedLoginData sends only type and openid.
                    unionid = map.get("unionid");
                    //验证用户信息
                    getThiedLoginData();
                } else if (share_media.equals(SHARE_MEDIA.SINA)) {
                    try {
                        type = 6;
                        // For SINA the profile comes as a JSON string under "result". get(...) +
                        // "" turns any JSON value into text. If a key is missing, JSONException is
                        // caught and no login request is sent.
                        JSONObject object = new JSONObject(map.get("result"));
                        nickname = object.get("screen_name") + "";// 获取昵称
                        openid = object.get("id") + "";
                        //验证用户信息
                        getThiedLoginData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // A failed or cancelled profile fetch is ignored without any message, and no login request
        // follows.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Sets the share SDK's Sina redirect address in onCreate, before any Sina login tap can be
        // handled.
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    }

    /***
     * 初始化
     */
    private void initView() {
        tv_back_title.setText("登录");
        // Shows the register entry in the shared title bar; its tap is handled by the
        // ll_back_register case.
        ll_back_register.setVisibility(View.VISIBLE);
        tv_back_register.setVisibility(View.VISIBLE);
        tv_back_register.setText("注册");
        /***
         * Msg监听
         */
        MsgCenter.addListener(new MsgListener() {
            // Any sender that posts "android.action.finish" closes this screen. A new listener is
            // added on each onCreate.
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                LogUtil.getInstance().e("=====================LoginActivity===finish");
                finish();
            }
        }, "android.action.finish");
        /**
         * 监听手机号输入框
         */
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the phone text clears the password field, so a password is never
                // sent with a phone number edited after it was typed.
                etPassword.setText(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /***
     * 登录按钮事件
     *
     * @param v
     */
    //ll_back 返回键，ll_back_register 注册键，iv_login_see 密码可见性
    @Event({R.id.ll_back, R.id.ll_back_register, R.id.iv_login_see,
            R.id.btn_login_login,
            R.id.tv_login_forget_password,
            R.id.iv_login_QQ,
            R.id.iv_login_weixin,
            R.id.iv_login_sina})
    private void onClick(View v) {
        // One handler serves every view in @Event, chosen by view id.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_back_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_login_see:
                ivSee.setImageResource(R.drawable.zhengyan);
                if (!isSeeChecked) {
                    ivSee.setImageResource(R.drawable.zhengyan);
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                    isSeeChecked = true;
                } else {
                    ivSee.setImageResource(R.drawable.biyan);
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                    isSeeChecked = false;
                }
                break;
            case R.id.btn_login_login://点击登录事件
                // The network is checked before the input. If isMobileValid returns false, this
                // branch shows nothing itself; only an empty password gets a toast here.
                if (!EaseCommonUtils.isNetWorkConnected(this)) {
                    Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                } else {
                    phone = etPhone.getText().toString();
                    password = etPassword.getText().toString();
                    if (isMobileValid(phone)) {
                        if (!password.isEmpty()) {
                            // getData reads the two EditTexts again rather than the phone and
                            // password fields just set.
                            getData();
                        } else {
                            showToast("密码不可以为空！");
                        }
                    }
                }
                break;
            case R.id.tv_login_forget_password://忘记密码
                intent = new Intent(this, FindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_login_QQ://QQ登录
                if (!EaseCommonUtils.isNetWorkConnected(this)) {
                    Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                } else {
                    // mShareAPI is assigned only in these three OAuth branches. onActivityResult
                    // passes results on to this same instance, which is how the OAuth reply
                    // reaches umAuthListener.
                    mShareAPI = UMShareAPI.get(this);
                    SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                    mShareAPI.doOauthVerify(this, platform, umAuthListener);
                }
                break;
            case R.id.iv_login_weixin://微信登录
                if (!EaseCommonUtils.isNetWorkConnected(this)) {
                    Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                } else {
                    mShareAPI = UMShareAPI.get(this);
                    SHARE_MEDIA platform1 = SHARE_MEDIA.WEIXIN;
                    mShareAPI.doOauthVerify(this, platform1, umAuthListener);
                }
                break;
            case R.id.iv_login_sina://新浪微博登录
                if (!EaseCommonUtils.isNetWorkConnected(this)) {
                    Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                } else {
                    mShareAPI = UMShareAPI.get(this);
                    SHARE_MEDIA platform2 = SHARE_MEDIA.SINA;
                    mShareAPI.doOauthVerify(this, platform2, umAuthListener);
                }
                break;
        }
    }

    /**
     * 登录请求数据接口动作
     */
    public void getData() {
        // The request body uses the keys "loginuser" and "password", taken from the current text
        // of the two fields.
        Map<String, Object> map = new HashMap<>();
        map.put("loginuser", etPhone.getText().toString());
        map.put("password", etPassword.getText().toString());
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.DO_LOGIN, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.getInt("ret");
                    // ret 0 shows the server's msg. Any other value parses the whole reply into
                    // DoLoginBean. The chat account id is "yinj_" plus the uid, so uid 42 gives
                    // "yinj_42"; the uid and name are passed along as well.
                    if (ret == 0) {
                        showToast(object.getString("msg"));
                    } else {
                        //ret不为0时，代表用户登录成功
                        Gson gson = new Gson();
                        doLoginBean = gson.fromJson(result, DoLoginBean.class);
                        //点击登录即登录环信帐号
                        ChatLoginUtil.doChatLogin(LoginActivity.this, "yinj_" + doLoginBean.getMsg().getUid(), "<chat-password>",
                                doLoginBean.getMsg().getUid(), doLoginBean.getMsg().getName()
                        );
                    }
                } catch (JSONException e) {
                    // A malformed reply only prints a stack trace; finally still hides the
                    // animation.
                    e.printStackTrace();
                } finally {
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures go to the base callback, then the animation is hidden.
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 验证用户是否是第三方登录的接口
     * <p>
     * ret:0---->未绑定号码
     * ret:1---->登陆成功
     * ret:2---->登陆失败
     */
    public void getThiedLoginData() {
        // Asks the server whether this platform account is known, sending the type code and openid
        // set by umGetUserInfoListener.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("openid", openid);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.CHECK_THIRD_LOGIN, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.getInt("ret");
                    // ret 0 passes type, nickname and openid to BindingPhoneActivity and closes
                    // this screen. ret 1 parses DoLoginBean and signs into chat the same way
                    // getData does. ret 2 shows msg. Any other ret only hides the animation.
                    if (ret == 0) {
                        //ret=0时，代表该用户木有绑定手机号
                        intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
                        //为绑定手机号页面传值
                        intent.putExtra("type", type);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("openid", openid);
                        startActivity(intent);
                        finish();
                    } else if (ret == 1) {
                        //ret=1时，代表用户登录成功
                        Gson gson = new Gson();
                        doLoginBean = gson.fromJson(result, DoLoginBean.class);
                        /**
                         * 点击登录即登录环信帐号
                         */
                        ChatLoginUtil.doChatLogin(LoginActivity.this, "yinj_" + doLoginBean.getMsg().getUid(), "<chat-password>",
                                doLoginBean.getMsg().getUid(), doLoginBean.getMsg().getName());
                    } else if (ret == 2) {
                        showToast(object.getString("msg"));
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
        // Results are forwarded to mShareAPI, which is set only after an OAuth button has been
        // tapped.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
