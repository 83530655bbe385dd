/*
 * Shows the featured list, paged by number, with pull-to-refresh and load-more. getData posts the
 * page and, when logged in, the stored uid; a reply for page 1 replaces the rows and the adapter,
 * and later pages are appended. Two static fields in ConstantUtil link it to other screens.
 * onItemClick records the tapped position, which the next page-1 load scrolls back to and then
 * resets. onResume reloads page 1 when IS_CHECKED_COLLECT is set. onRefresh and onLoadMore move
 * the page number before each fetch.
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
import com.gardavik.app.yinjian.adapter.HomeChoiceAdapter;
import com.gardavik.app.yinjian.bean.GetJingXuanBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ConstantUtil;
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

/**
 * 精选的Fragment
 */
public class HomeChoiceFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private View rootView;
    private XListView listView;
    private List<GetJingXuanBean.MsgBean> list;
    private GifView gifView;
    /**
     * 1-based page number of the latest request; onRefresh and onResume reset it to 1, and
     * onLoadMore raises it by one.
     */
    private int page = 1;
    private HomeChoiceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_choice, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        list = new ArrayList<>();
        listView = (XListView) rootView.findViewById(R.id.lv_home_choice);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        gifView = (GifView) rootView.findViewById(R.id.gifView);
        gifView.setVisibility(View.VISIBLE);
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        if (isLogin()) {
            // uid is sent only when logged in, read from shared preferences with -1 as the
            // fallback.
            map.put("uid", SPUtils.get(mActivity, "uid", -1));
        }
        map.put("page", page);
        // The reply is handled as the page it asked for, even if a refresh or load-more has moved
        // page on since.
        final int p = page;
        XUtil.Post(ApiType.GET_JINGXUAN, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                gifView.setVisibility(View.GONE);
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // A ret of 0 leaves the rows and the page number as they are and only sets the
                    // no-more footer.
                    if (ret == 0) {
                        listView.setFooterText("没有更多服务");
                    } else {
                        Gson gson = new Gson();
                        GetJingXuanBean getJingXuanBean = gson.fromJson(result, GetJingXuanBean.class);
                        // Fewer than 10 rows marks the end; a full 10-row page keeps load-more
                        // enabled.
                        if (getJingXuanBean.getMsg().size() < 10) {
                            listView.setFooterText("没有更多服务");
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        if (p == 1) {
                            list = getJingXuanBean.getMsg();
                            adapter = new HomeChoiceAdapter(mActivity, list);
                            listView.setAdapter(adapter);
                            // Scrolls back to the row last tapped, then resets the stored position
                            // to 0 so a later page-1 load starts at the top.
                            listView.setSelection(ConstantUtil.CHECKED_HOME_POSITION);
                            ConstantUtil.CHECKED_HOME_POSITION = 0;
                        } else {
                            // Appends to the list the adapter already holds, so
                            // notifyDataSetChanged is enough to show the new rows.
                            list.addAll(getJingXuanBean.getMsg());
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
                // A failed load-more gives its page back, so the next one asks for it again.
                if (p > 1 && page == p) page--;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // This class only reads and clears the flag; clearing it right after starting the fetch
        // means one reload each time it is set.
        if (ConstantUtil.IS_CHECKED_COLLECT) {
            gifView.setVisibility(View.VISIBLE);
            // Resetting to page 1 makes the reply rebuild the adapter and restore the saved scroll
            // position.
            page = 1;
            getData();
            ConstantUtil.IS_CHECKED_COLLECT = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved so a later page-1 reload, such as the one onResume runs, can scroll back to this
        // row.
        ConstantUtil.CHECKED_HOME_POSITION=position;
        Intent intent = new Intent(mActivity, PersonalActivity.class);
        // Positions are one ahead of list indexes: position 1 maps to list.get(0).
        intent.putExtra("puid", list.get(position - 1).getUid());
        intent.putExtra("name", list.get(position - 1).getName());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
        onLoad();
    }

    private void onLoad() {
        // The indicators are cleared as soon as the request is sent rather than in the callback.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; if that request fails, onError lowers it again,
        // for example from 3 back to 2.
        page += 1;
        getData();
        onLoad();
    }
}
