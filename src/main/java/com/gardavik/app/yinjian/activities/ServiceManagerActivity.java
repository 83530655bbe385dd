/*
 * Lists the signed-in user's own services and opens the add-or-edit screen for a new service or
 * for a tapped one. getData posts the stored uid. When ret is non-zero it replaces the list with
 * the parsed reply and sets a new adapter; when ret is 0 it shows the server's message instead.
 * The load runs on creation, on pull-to-refresh, and whenever a message with the
 * ServiceManagerRefresh id arrives through MsgCenter. The loading GIF is shown before the loads
 * started from initView or from that message, and it is hidden when the request finishes or fails.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.ServiceManagerAdapter;
import com.gardavik.app.yinjian.bean.GetServiceSelfBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.msg.MsgListener;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;
import com.gardavik.app.yinjian.view.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_manager)
public class ServiceManagerActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.ll_back_add)
    private LinearLayout ll_back_add;
    @ViewInject(R.id.lv_service_manager)
    private XListView listView;
    /**
     * Holds the rows given to the current adapter, so the item click listener reads the same rows
     * the user sees.
     */
    private List<GetServiceSelfBean.MsgBean> list;
    private ServiceManagerAdapter adapter;
    @ViewInject(R.id.gifView)
    private GifView gifView;
    private Intent intent;
    private MsgListener refreshListener;//刷新消息的监听，页面销毁时注销

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("服务管理");
        ll_back_add.setVisibility(View.VISIBLE);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        list = new ArrayList<>();
        gifView.setVisibility(View.VISIBLE);
        getData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(ServiceManagerActivity.this, AddServceActivity.class);
                intent.putExtra("title", "修改服务");
                intent.putExtra("add", false);
                // position runs one ahead of the list because the XListView's header row takes
                // position 0, so a tap on position 1 reads list.get(0).
                intent.putExtra("serviceId", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        // The listener is kept in a field so that onDestroy can unregister this same instance.
        MsgCenter.addListener(refreshListener = new MsgListener() {
            @Override
            public void onMsg(Object sender, String id, Object... args) {
                gifView.setVisibility(View.VISIBLE);
                getData();
            }
        }, "android.action.ServiceManagerRefresh");
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // The uid falls back to -1 when none is stored.
        map.put("uid", SPUtils.get(this, "uid", -1));
        XUtil.Post(ApiType.GET_SERVICE_SELF, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // A ret of 0 leaves the current list and adapter in place and only shows the
                    // msg text from the reply.
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                        listView.setPullLoadEnable(false);
                    } else {
                        Gson gson = new Gson();
                        GetServiceSelfBean bean = gson.fromJson(result, GetServiceSelfBean.class);
                        list = bean.getMsg();
                        // Load-more is turned on only for ten or more services: 9 rows keep it off
                        // and 10 turn it on. onLoadMore is empty, so pulling up loads nothing
                        // further.
                        if (list.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // A new adapter is built on every load instead of the old one being
                        // updated.
                        adapter = new ServiceManagerAdapter(ServiceManagerActivity.this, list);
                        listView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Because this sits in finally, the GIF is hidden after a parse failure as
                    // well as after a success.
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request only hides the loading GIF; the list keeps its previous rows.
                gifView.setVisibility(View.GONE);
            }
        });
    }

    @Event({R.id.ll_back, R.id.ll_back_add})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_back_add:
                intent = new Intent(ServiceManagerActivity.this, AddServceActivity.class);
                intent.putExtra("title", "新增服务");
                intent.putExtra("add", true);
                // Adding passes add=true with an empty serviceId, while an item tap passes
                // add=false with the tapped row's id.
                intent.putExtra("serviceId", "");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // getData only starts the request, so both indicators are stopped at once, before the
        // reply arrives.
        getData();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgCenter.removeListener(refreshListener);
    }

}
