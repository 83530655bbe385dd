/*
 * Shows a paged list of comments for the item whose id arrives in the "puid" extra. getData posts
 * puid and the current page to GET_COMMENT. Page 1 replaces the list and adapter, while later
 * pages are appended to the same list. Pull-up loading stays enabled only while a page returns 10
 * or more comments. onRefresh resets page to 1 and onLoadMore increments it; both then call
 * getData.
 */
package com.gardavik.app.yinjian.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.MoreCommentAdapter;
import com.gardavik.app.yinjian.bean.GetCommentBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.GifView;
import com.gardavik.app.yinjian.view.XListView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类功能描述：更多评论
 */
@ContentView(R.layout.activity_more_comment)
public class MoreCommentActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.lv_more_comment)
    private XListView listView;
    @ViewInject(R.id.gifView)
    private GifView gifView;
    //动态详情id
    private String puid;
    //页码
    private int page = 1;
    //获取评论
    private List<GetCommentBean.MsgBean> list;
    //适配器
    private MoreCommentAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("评论");
        // If the extra is missing, puid stays null and is sent as is.
        if (getIntent().getStringExtra("puid") != null) {
            puid = getIntent().getStringExtra("puid");
        }
        //设置为可上滑
        listView.setPullLoadEnable(true);
        //设置监听事件
        listView.setXListViewListener(this);
        // Loads page 1 right after the list and its listener are set up.
        getData();
    }

    /**
     * 获取评论数据
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("puid", puid);
        map.put("page", page);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.GET_COMMENT, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (Integer) object.get("ret");
                    // ret 0 shows the server's msg and turns off pull-up loading; the list and
                    // title stay unchanged.
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                        listView.setPullLoadEnable(false);
                    } else {
                        Gson gson = new Gson();
                        GetCommentBean bean = gson.fromJson(result, GetCommentBean.class);
                        // The title shows the total count, for example "评论(25)".
                        tv_back_title.setText("评论" + "(" + bean.getCount() + ")");//总条数
                        // 10 serves as the full-page size. With 25 comments, pages 1 and 2 return
                        // 10 each and keep loading enabled, and page 3 returns 5 and disables it.
                        if (bean.getMsg().size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // Page 1 replaces list and builds a new adapter. Later pages add to that
                        // same list object, so notifyDataSetChanged is enough. This requires a
                        // page 1 reply to have set list and adapter first.
                        if (page == 1) {
                            list = bean.getMsg();//获取评论数据
                            adapter = new MoreCommentAdapter(MoreCommentActivity.this, list);
                            listView.setAdapter(adapter);
                        } else {//加载更多接在后面
                            list.addAll(bean.getMsg());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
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

    @Event(R.id.ll_back)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // stopRefresh and stopLoadMore run right after getData returns, without waiting for its
        // callback; gifView shows progress until the reply arrives.
        page = 1;
        getData();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    //加载
    @Override
    public void onLoadMore() {
        // page goes up before the request, and this class does not lower it again when a request
        // fails or returns ret 0.
        page++;
        getData();
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
