/*
 * Sets a password to finish binding a third-party login. The caller's intent supplies type,
 * nickname, openid, mobile and the verification code. The eye icon toggles plain or masked
 * password display. The login button posts all six values to the BIND_THIRD_LOGIN endpoint. On
 * success the reply is parsed into DoLoginBean and used to start the chat login under the returned
 * uid and name.
 */
package com.gardavik.app.yinjian.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.DoLoginBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ChatLoginUtil;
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

@ContentView(R.layout.activity_setting_password)
public class SettingPasswordActivity extends BaseActivity {

    private String nickname;
    private String openid;
    private String mobile;
    private String code;
    private String password;
    /**
     * Read from the "type" extra with -1 as the default and sent unchanged in the request.
     */
    private int type;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.iv_login_see)
    private ImageView ivSee;
    @ViewInject(R.id.et_login_password)
    private EditText etPassword;
    @ViewInject(R.id.gifView)
    private GifView gifView;
    private DoLoginBean doLoginBean;

    /**
     * Tracks whether the password is currently shown as plain text; false matches the masked input
     * the page starts with.
     */
    private Boolean isSeeChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        tv_back_title.setText("设置密码");
        type = getIntent().getIntExtra("type",-1);
        nickname = getIntent().getStringExtra("nickname");
        openid = getIntent().getStringExtra("openid");
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
    }

    @Event({R.id.ll_back,R.id.iv_login_see,R.id.btn_login_login})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_login_see:
                ivSee.setImageResource(R.drawable.zhengyan);
                if (!isSeeChecked){
                    ivSee.setImageResource(R.drawable.zhengyan);
                    // Changing the input type moves the cursor, so the selection is set back to
                    // the end of the text on both branches.
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etPassword.setSelection(etPassword.getText().toString().length());
                    isSeeChecked=true;
                }else {
                    ivSee.setImageResource(R.drawable.biyan);
                    // The class flag is combined with the password variation so the field goes
                    // back to masked text input.
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    etPassword.setSelection(etPassword.getText().toString().length());
                    isSeeChecked=false;
                }
                break;
            case R.id.btn_login_login:

                password = etPassword.getText().toString();
                // Only a non-empty password reaches getData; spaces count as content.
                if (password.isEmpty()){
                    showToast("密码不可以为空！");
                }else {
                    getData();
                }
                break;
        }

    }

    private void getData(){

        Map<String, Object> map = new HashMap<>();
        // Every extra captured in initView is forwarded; extras that were not supplied are sent as
        // null values.
        map.put("type", type);
        map.put("nickname", nickname);
        map.put("openid", openid);
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("code", code);

        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.BIND_THIRD_LOGIN, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = (int)jsonObject.get("ret");
                    // A ret of 0 shows the server's msg. Any other ret parses the full reply into
                    // doLoginBean, whose msg object carries the uid and name.
                    if (ret == 0){
                        showToast((String) jsonObject.get("msg"));
                    }else {
                        Gson gson = new Gson();
                        doLoginBean = gson.fromJson(result, DoLoginBean.class);
                        // The chat account name is "yinj_" followed by the returned uid.
                        ChatLoginUtil.doChatLogin(SettingPasswordActivity.this,"yinj_"+doLoginBean.getMsg().getUid(),
                                "666666",doLoginBean.getMsg().getUid()
                                , doLoginBean.getMsg().getName());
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
