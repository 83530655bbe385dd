package com.gardavik.app.yinjian.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 账号已被拉黑的提示（个人信息 flag 为 2）
 */
@ContentView(R.layout.activity_blacklist)
public class BlacklistActivity extends BaseActivity {
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_back_title.setText("账号异常");
    }

    @Event({R.id.ll_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
