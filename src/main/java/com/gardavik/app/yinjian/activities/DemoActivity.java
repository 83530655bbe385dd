/*
 * Displays a heading and body supplied by the caller: onCreate copies the "title" and "content"
 * string extras of the launching Intent into two text views, and onClick closes the screen for the
 * view with id ll_back.
 */
package com.gardavik.app.yinjian.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;

import butterknife.ButterKnife;

/**
 * 自我介绍样例：标题和内容由上一页传入（title、content）
 */
public class DemoActivity extends BaseActivity {

    TextView tv_back_title;
    TextView tvContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        ButterKnife.bind(this);
        tv_back_title.setText(getIntent().getStringExtra("title"));
        tvContent.setText(getIntent().getStringExtra("content"));
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
