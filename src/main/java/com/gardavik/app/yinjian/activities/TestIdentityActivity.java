/*
 * Collects a real name and ID-card number for identity checking before a cash withdrawal. The
 * fields are validated in order, then the user must confirm that the data cannot be changed later.
 * The data is then posted to CHECK_REALNAME with the stored uid. On success it opens
 * WithdrawCashActivity with the name and refreshes user info. The page stays open until the
 * withdraw-finish message arrives through MsgCenter, or the user leaves. The listener for that
 * message is registered in initView and removed in onDestroy.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.DialogUtil;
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
 * 身份验证
 */
@ContentView(R.layout.activity_test_identity)
public class TestIdentityActivity extends BaseActivity {

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.et_test_identity_realName)
    private EditText etRealName;
    @ViewInject(R.id.et_test_identity_id)
    private EditText etId;
    @ViewInject(R.id.gifView)
    private GifView gifView;
    private Intent intent;
    private MsgListener finishListener;//关闭本页面的消息监听，页面销毁时注销
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView(){
        tv_back_title.setText("身份验证");
        // The listener is kept in a field so onDestroy can remove this exact instance; it finishes
        // the page whatever arguments come with the message.
        MsgCenter.addListener(finishListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String msg, Object... args) {
                finish();
            }
        }, "android.action.message.withdraw.cash.finish");
    }

    @Event({R.id.ll_back,R.id.btn_test_id_commit})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_test_id_commit:
                // Checks run in order and the first failure shows its toast: empty name, then
                // empty ID, then the isIDNum format check from BaseActivity.
                if (isEmpty(etRealName.getText().toString())){
                    showToast("真实姓名不可以为空");
                }else if (isEmpty(etId.getText().toString())){
                    showToast("身份证号不可以为空");
                }else if (!isIDNum(etId.getText().toString())){
                    showToast("身份证号格式不正确");
                }else {
                    // The request starts only when the user confirms in the dialog; dismissing it
                    // sends nothing.
                    DialogUtil.getInstance().deleteOrder(TestIdentityActivity.this, "确认提交信息，验证后将无法修改", new DialogUtil.SureInterfance() {
                        @Override
                        public void sureTodo() {
                            getData();
                        }
                    });
                }
                break;
        }

    }

    private void getData(){
        Map<String, Object> map = new HashMap<>();
        // Values are read from the inputs again at send time and sent untrimmed. The uid falls
        // back to -1 when none is stored.
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("realname", etRealName.getText().toString());
        map.put("identity", etId.getText().toString());
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.CHECK_REALNAME, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = (int)jsonObject.get("ret");
                    if (ret == 0){
                        showToast((String) jsonObject.get("msg"));
                    }else {
                        intent = new Intent(TestIdentityActivity.this, WithdrawCashActivity.class);
                        // The name is trimmed here, unlike the copy sent to the server.
                        intent.putExtra("realname",etRealName.getText().toString().trim());
                        startActivity(intent);
                        getUserInfoData();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops MsgCenter from calling finish on a destroyed activity.
        MsgCenter.removeListener(finishListener);
    }
}
