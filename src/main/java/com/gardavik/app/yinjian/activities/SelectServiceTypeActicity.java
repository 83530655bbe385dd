/*
 * Fetches the service category list with a POST to GET_CATEGORY and shows the GifView loading
 * indicator while the request runs. When the response's ret field is non-zero, it parses the
 * response into GetCategoryBean and fills the ListView through SelectServiceTypeAdapter. Tapping a
 * row opens ServiceTypeDetailActivity with the whole parsed bean and the tapped position, using
 * request code SELECT_SERVICE_TYPE. Because a RESULT_OK coming back also finishes this screen, a
 * completed pick closes both screens.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.SelectServiceTypeAdapter;
import com.gardavik.app.yinjian.bean.GetCategoryBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择服务类型
 */
@ContentView(R.layout.activity_select_service_type)
public class SelectServiceTypeActicity   extends BaseActivity {
    @ViewInject(R.id.lv_select_service_type)
    private ListView listView;
    @ViewInject(R.id.gifView)
    private GifView gifView;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    private Intent intent;
    /**
     * Request code passed to startActivityForResult; onActivityResult below looks only at
     * resultCode, not at this value.
     */
    public static final int  SELECT_SERVICE_TYPE=5;
    /**
     * Assigned only in onSuccess, just before the adapter is set; the list has no rows to tap
     * until then, so the click handler sees a parsed bean.
     */
    private GetCategoryBean getCategoryBean;
    private SelectServiceTypeAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("选择服务类型");
        getData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent=new Intent(SelectServiceTypeActicity.this, ServiceTypeDetailActivity.class);
                // The detail screen receives the full category bean plus the row index rather than
                // only the chosen item.
                intent.putExtra("type",getCategoryBean);
                intent.putExtra("position",position);
                startActivityForResult(intent,SELECT_SERVICE_TYPE);
            }
        });
    }

    //获取数据
    private void getData() {
        gifView.setVisibility(View.VISIBLE);
        // A null parameter map sends the request with no body fields.
        XUtil.Post(ApiType.GET_CATEGORY, null, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object=new JSONObject(result);
                    // A ret of 0 means the server refused; its msg is toasted and the list stays
                    // empty. Any other value re-parses the whole raw response with Gson.
                    int ret= (int) object.get("ret");
                    if(ret==0){
                        showToast((String)object.get("msg"));
                    }else {
                        Gson gson=new Gson();
                        getCategoryBean = gson.fromJson(result, GetCategoryBean.class);
                       adapter=new SelectServiceTypeAdapter(SelectServiceTypeActicity.this,getCategoryBean);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // The finally block hides the indicator for any outcome of the try block,
                    // including a JSONException.
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network or callback error the indicator is hidden and the list keeps
                // whatever it showed before.
                gifView.setVisibility(View.GONE);
            }
        });
    }

    @Event(value = {R.id.ll_back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen too. Other codes, such as the RESULT_CANCELED Android
        // reports when the detail screen is left without setting a result, keep it open.
        switch (resultCode){
            case RESULT_OK:
                 finish();
                break;
        }
    }
}
