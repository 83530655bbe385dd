/*
 * Shows a pull-to-refresh, load-more list of services for category 1, paged by a cursor that the
 * server hands back. initView wires up the list and the loading spinner, then getData posts the
 * category and the current cursor. A reply to a request sent without a cursor replaces the rows
 * and the adapter, any other reply is appended, and both store the reply's last value as the next
 * cursor. onRefresh clears the cursor before fetching, while onLoadMore fetches with the cursor as
 * it stands. Tapping a row opens PersonalActivity for that entry's user.
 */
package com.gardavik.app.yinjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.PersonalActivity;
import com.gardavik.app.yinjian.adapter.HomeBusinessAdapter;
import com.gardavik.app.yinjian.bean.GetServiceBycateBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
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

public class HomeBusinessFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private View rootView;
    private XListView listView;
    private List<GetServiceBycateBean.MsgBean> list;
    private GifView gifView;
    private HomeBusinessAdapter adapter;
    /**
     * Cursor sent to the server as "id": empty asks for the first page, otherwise it holds
     * getLast() from the latest successful reply.
     */
    private String id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_business, container, false);
        initView();
        return rootView;
    }

    /**
     * Shows the spinner and starts the first fetch; the list starts empty and is replaced by the
     * server's list when the first page arrives.
     */
    private void initView() {
        list = new ArrayList<>();
        listView = (XListView) rootView.findViewById(R.id.lv_home_business);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        gifView = (GifView) rootView.findViewById(R.id.gifView);
        gifView.setVisibility(View.VISIBLE);
        getData();
    }


    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", 1);
        map.put("id", id);
        // The reply counts as a first page when the request was sent without a cursor.
        final boolean first = isEmpty(id);
        XUtil.Post(ApiType.GET_SERVICE_BYCATE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                gifView.setVisibility(View.GONE);
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A ret of 0 means no data: only the footer changes, and the cursor and the
                    // rows stay as they were.
                    int ret = (int) object.get("ret");
                    if (ret == 0) {
                        listView.setFooterText("没有更多服务");
                    } else {
                        Gson gson = new Gson();
                        GetServiceBycateBean serviceBycateBean = gson.fromJson(result, GetServiceBycateBean.class);
                        // A page shorter than 10 is taken as the last one; 7 rows sets the no-more
                        // footer, while 10 rows keeps load-more enabled.
                        if (serviceBycateBean.getMsg().size() < 10) {
                            listView.setFooterText("没有更多服务");
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        if (first) {
                            id = serviceBycateBean.getLast();
                            // On a first page the bean's own list becomes the backing list and the
                            // adapter is rebuilt around it, so later appends go straight into the
                            // adapter's data.
                            list = serviceBycateBean.getMsg();
                            adapter = new HomeBusinessAdapter(mActivity, list);
                            listView.setAdapter(adapter);
                        } else {
                            // Advancing the cursor from each reply is what makes the next
                            // onLoadMore ask for the rows after this batch.
                            id = serviceBycateBean.getLast();
                            list.addAll(serviceBycateBean.getMsg());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, PersonalActivity.class);
        // Row positions are one ahead of list indexes, so tapping position 1 opens list.get(0).
        intent.putExtra("puid", list.get(position - 1).getUid());
        intent.putExtra("name", list.get(position - 1).getName());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes getData treat the reply as a first page and rebuild the
        // adapter.
        id = "";
        getData();
        // Both indicators are stopped right after the request is sent, not when the reply comes
        // back.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // The cursor is left as it is, so getData asks for the rows after the last batch and the
        // reply is appended.
        getData();
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
