/*
 * Settings screen that opens the feedback and about pages, checks for an app update and logs the
 * user out. onClick routes each tap by the id of the row that was tapped. Logout goes through
 * DemoHelper, and local session state is cleared only after the chat logout reports success.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.UpdateManager;
import com.gardavik.app.yinjian.view.GifView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.gifView)
    private GifView gifView;
    private Intent intent;
    @ViewInject(R.id.btn_setting_exit_login)
    private Button exitLogin;
    private String localVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("系统设置");
    }

    @Event({R.id.ll_back, R.id.rl_setting_feedback, R.id.rl_setting_about_me, R.id.rl_setting_update, R.id.btn_setting_exit_login})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_setting_feedback:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_about_me:
                intent = new Intent(this, AboutMeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_update:
                // The update check runs only when a network connection is reported; without one,
                // the tap does nothing.
                if (isNetConnected()) {
                    UpdateManager umManager = new UpdateManager(this, "setting");
                    umManager.checkUpdate();
                }
                break;
            case R.id.btn_setting_exit_login:
                logout();
                break;
        }
    }


    void logout() {
        // The false argument is passed to DemoHelper's logout as is; the callback below decides
        // what happens locally.
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // The login flag and IS_GET_USER_INFO are reset before SPUtils.clear, the lists are
                // marked to reload for the logged-out state, and then the screen closes.
                SPUtils.put(SettingActivity.this, "islogon", false);
                ConstantUtil.IS_GET_USER_INFO = false;
                ConstantUtil.IS_BUY_ORDER_CHANGE = ConstantUtil.IS_SELL_ORDER_CHANGE = ConstantUtil.IS_CHECKED_COLLECT = true;
                SPUtils.clear(SettingActivity.this);
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // On failure no stored value is reset and the screen stays open; the only change
                // is that the loading GIF is hidden.
                gifView.setVisibility(View.GONE);
            }
        });
    }
}
