package com.gardavik.app.yinjian.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_about_me)
public class AboutMeActivity extends BaseActivity {
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_back_title.setText("关于我们");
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
