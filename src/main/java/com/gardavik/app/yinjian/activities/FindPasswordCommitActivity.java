/*
 * Second step of password recovery: it takes the phone number passed in the "phone" extra, asks
 * the server for a verification code as soon as the screen opens, and lets the user submit that
 * code with a new password. initView starts the resend countdown and the first code request.
 * onClick handles back, resend, the password-visibility toggle and submit. Submit checks the
 * inputs locally and then calls getData, which posts mobile, password and code. Both network calls
 * show gifView while waiting and hide it in their finally block or onError. On a reset reply whose
 * ret is not 0, the activity returns RESULT_OK to its caller and finishes.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.MyCount;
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
 * 类功能描述：找回密码提交
 */
@ContentView(R.layout.activity_register_commit)
public class FindPasswordCommitActivity extends BaseActivity {
    //改变密码可见性
    private Boolean isSeeChecked = false;
    //获取控件
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.iv_register_commit_see)
    private ImageView ivSee;
    @ViewInject(R.id.et_register_commit_num)
    private EditText etNum;
    @ViewInject(R.id.et_register_commit_password)
    private EditText etPassword;
    @ViewInject(R.id.tv_register_send_num)
    private TextView tvNum;
    @ViewInject(R.id.tv_register_explain)
    private TextView tvExplain;
    /**
     * Loading animation, made visible when each request starts and hidden again when its callback
     * ends.
     */
    @ViewInject(R.id.gifView)
    private GifView gifView;
    //初始化验证码计时器
    private MyCount myCount;
    //手机号
    private String phone;
    //获取验证码的回复（验证码由服务器核对）
    private String verifyCode;
    //输入的验证码
    private String num;
    //输入的密码
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // tvNum, the resend link, is disabled here, and nothing in this class enables it again.
        // MyCount receives tvNum together with 60000 ms and a 1000 ms step. The code request is
        // sent right after the countdown starts, so opening the page both sends the first code and
        // locks resend.
        tv_back_title.setText("找回密码");
        //获取手机号
        phone = getIntent().getStringExtra("phone");
        //对验证码提示TextView进行触摸锁定
        tvNum.setEnabled(false);
        //验证码提示语
        tvExplain.setText("已向手机" + phone + "发送验证码");
        //验证码计时器
        myCount = new MyCount(60000L, 1000L, tvNum);
        //开启验证码计时
        myCount.start();
        //用户进入页面获取验证码
        getVerifyCode();
    }

    /**
     * 点击触摸
     *
     * @param v
     */
    @Event({R.id.ll_back, R.id.tv_register_send_num, R.id.iv_register_commit_see, R.id.btn_register_commit})
    private void onClick(View v) {
        // A single handler serves all four views listed in @Event, chosen by view id.
        switch (v.getId()) {
            //返回
            case R.id.ll_back:
                finish();
                break;
            //获取验证码
            case R.id.tv_register_send_num:
                getVerifyCode();
                break;
            //密码可见性，点击改变
            case R.id.iv_register_commit_see:
                // isSeeChecked flips on each tap, so the icon and input type always change
                // together. After setInputType, setSelection(length) puts the cursor after the
                // last character.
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
            //点击完成
            case R.id.btn_register_commit:
                //获取输入框内的验证码和密码
                num = etNum.getText().toString();
                password = etPassword.getText().toString();
                // Checks run in order: code empty, then password empty, then isRightPassword. Only
                // the first failing check shows a toast, and getData runs only when all three
                // pass. num and password are stored in fields because getData reads them from
                // there.
                if (isEmpty(num)) {
                    showToast("验证码不能为空");
                } else {
                    if (isEmpty(password)) {
                        showToast("密码不能为空");
                    } else if (!isRightPassword(password)) {
                        showToast("密码须为6-12位数字及字母！");

                    } else {
                        getData();
                    }
                }
                break;
        }
    }

    /**
     * 完成修改按钮接口动作
     */
    public void getData() {
        // Sends the phone from the intent extra with the code and password saved by the submit
        // branch of onClick, so it depends on that branch having run first.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", password);
        map.put("code", num);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.RESET_PASSWORD, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = object.getInt("ret");
                    // ret 0 shows the server's msg and keeps the screen open. Any other value
                    // counts as success: for example ret 1 shows the success toast, sets RESULT_OK
                    // with an empty Intent and closes the screen.
                    if (ret == 0) {
                        showToast(object.getString("msg"));
                    } else {
                        showToast("修改密码成功！");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or has no int "ret", only prints a stack
                    // trace with no toast; finally still hides the animation.
                    e.printStackTrace();
                } finally {
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures go to the base callback's onError, then the animation
                // is hidden so it does not stay on screen.
                ex.printStackTrace();
                super.onError(ex, isOnCallback);
                gifView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取验证码按钮动作 进入页面以及点击重新发送验证码都会触发这个方法
     */
    private void getVerifyCode() {
        // Requests a code for the phone with type 2. It runs once from initView and again each
        // time the resend link is tapped.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", 2);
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
                        // On a non-zero ret, the reply's msg is kept in verifyCode. The submit
                        // path sends the code the user typed (num), not this field.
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
}
