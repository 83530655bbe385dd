/*
 * Sends user feedback. On submit it reads the email and content, requires the content to be
 * non-empty, and getData posts uid, email and content to PROBLEM_FEEDBACK while the gif spinner
 * shows. A successful reply clears the content field and shows the server's message, and the
 * screen stays open for another submission.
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
 * 「意见反馈」
 *
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    @ViewInject(R.id.et_feedback_email)
    private EditText etEmail;
    @ViewInject(R.id.et_feedback_content)
    private EditText etContent;

    /**
     * Email is optional and sent as typed, even when empty; only the content is checked.
     */
    private String emalil;
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("意见反馈");
    }

    @Event({R.id.ll_back, R.id.btn_feedback_commit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_feedback_commit:
                emalil = etEmail.getText().toString();
                content = etContent.getText().toString();

                // Only empty content blocks sending; the email is never checked.
                if(isEmpty(content)){
                    showToast("请填写意见和建议");
                    return;
                }

                getData();
                break;
        }
    }

    private void getData(){
        Map<String, Object> map = new HashMap<>();
        // No login check is made here, so uid is -1 when none is stored.
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("email",emalil);
        map.put("content",content);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.PROBLEM_FEEDBACK, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");

                    if (ret == 0) {     //失败
                        showToast((String) object.get("msg"));
                    } else {                //成功
                        // Clears only the content; the email stays filled in for the next
                        // submission.
                        etContent.setText("");
                        showToast((String) object.get("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the spinner is hidden on both ret branches and when the
                    // reply fails to parse.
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
