/*
 * Shows a pull-to-refresh list of category 3 services, fetched a page at a time with a cursor kept
 * in id. initView wires up the list and sends the first request. getData posts cid and the cursor.
 * A successful first-page reply gets a new adapter over the returned list, a later page is
 * appended to the list the adapter already holds, and either way the reply's last value becomes
 * the next cursor. onRefresh empties the cursor before fetching so the reply replaces the list,
 * while onLoadMore fetches with the cursor as it stands, and tapping a row opens PersonalActivity
 * for that row's user.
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

/**
 * 类说明： 首页商铺服务
 */
public class HomeShopFragemnt extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    /**
     * Cursor sent as "id". Empty asks for the first page, and each successful reply overwrites it
     * with the reply's last value.
     */
    private String id = "";
    private View rootView;
    /**
     * A first-page reply replaces this list, and later pages grow it in place. The adapter is
     * built over this same list, so appended rows show after notifyDataSetChanged.
     */
    private List<GetServiceBycateBean.MsgBean> list;
    private HomeBusinessAdapter adapter;
    private GifView gifView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_shop, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        list = new ArrayList<>();
        listView = (XListView) rootView.findViewById(R.id.lv_home_shop);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        gifView = (GifView) rootView.findViewById(R.id.gifView);
        // The loader stays visible until the first reply or error hides it.
        gifView.setVisibility(View.VISIBLE);
        getData();
    }

    /**
     * 网络请求
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", 3);
        map.put("id", id);
        // The reply counts as a first page when the request was sent without a cursor.
        final boolean first = isEmpty(id);
        XUtil.Post(ApiType.GET_SERVICE_BYCATE, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Hidden as soon as any reply arrives, before parsing, so a ret of 0 or unparsable
                // JSON still clears it.
                gifView.setVisibility(View.GONE);
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    if (ret == 0) {//失败请求
                        listView.setFooterText("没有更多服务");
                    } else {//成功请求
                        Gson gson = new Gson();
                        GetServiceBycateBean bean = gson.fromJson(result, GetServiceBycateBean.class);
                        // Fewer than 10 items is taken as the last page: a reply of 7 rows sets
                        // the end text, while a reply of 10 rows keeps load-more on.
                        if (bean.getMsg().size() < 10) {
                            listView.setFooterText("没有更多服务");
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        //判断id是否为空，为空则是第一页数据
                        if (first) {
                            id = bean.getLast();
                            list = bean.getMsg();
                            adapter = new HomeBusinessAdapter(mActivity, list);
                            listView.setAdapter(adapter);
                        } else {//多页数据
                            id = bean.getLast();
                            // Relies on the adapter made by an earlier first-page reply.
                            list.addAll(bean.getMsg());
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

    /**
     * 详情页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(mActivity, PersonalActivity.class);
        // The position is one higher than the list index, so position 1 reads list item 0.
        intent.putExtra("puid", list.get(position - 1).getUid());
        intent.putExtra("name", list.get(position - 1).getName());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        id = "";
        getData();
        // Stops the pull indicators at once, without waiting for the reply.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        getData();
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
