/*
 * Edits the user's nickname. The current name comes from the intent and fills the input with the
 * cursor at its end; a delete icon clears it. The finish button posts the new name to the
 * CHANGEUSERINFO endpoint. On success the name is saved locally, user info is refreshed, and the
 * new name goes back to the caller as an activity result.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

@ContentView(R.layout.activity_setting_nickname)
public class SettingNicknameActivity extends BaseActivity {

    @ViewInject(R.id.et_setting_nickname)
    private EditText etNickname;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.btn_setting_nickname_finish)
    private Button btnFinish;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    private String name;
    private String newName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView(){
        tv_back_title.setText("修改昵称");
        // Filled by the caller under the "name" extra; when it is missing the input starts empty.
        name = getIntent().getStringExtra("name");
        etNickname.setText(name);
        etNickname.setSelection(etNickname.getText().toString().length());
    }
    @Event({R.id.ll_back,R.id.iv_setting_nickname_delete,R.id.btn_setting_nickname_finish})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_setting_nickname_delete:
                etNickname.setText("");
                break;
            case R.id.btn_setting_nickname_finish:
                // The text is sent as typed; no emptiness check is made before the request.
                newName = etNickname.getText().toString();
                getData();
                break;
        }
    }

    private void getData() {

        Map<String, Object> map = new HashMap<>();
        // Type 1 and the name field together tell the CHANGEUSERINFO call which field to change.
        // The uid falls back to -1 when none is stored.
        map.put("type", 1);
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("name", newName);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.CHANGEUSERINFO, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = (int)jsonObject.get("ret");
                    // The server's msg is shown for both outcomes; only a non-zero ret saves the
                    // name and closes the page.
                    if (ret == 0){
                        showToast((String) jsonObject.get("msg"));
                    }else {
                        showToast((String) jsonObject.get("msg"));
                        //修改成功，保存新昵称
                        SPUtils.put(getApplicationContext(),"name",newName);
                        getUserInfoData();
                        Intent intent=new Intent();
                        // The caller reads "newName" from the result intent under RESULT_OK to
                        // update its display.
                        intent.putExtra("newName",newName);
                        setResult(RESULT_OK,intent);
                        finish();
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
