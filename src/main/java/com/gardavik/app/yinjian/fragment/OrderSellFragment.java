/*
 * Shows the user's sold-service orders as a paged list with pull-to-refresh and load-more. getData
 * posts the current page with type sell. Its callback replaces the list for page 1 or appends for
 * later pages, and shows a separate layout when a first-page reply carries ret 0. onRefresh and
 * onLoadMore move page before calling getData, and onError rolls back a failed load-more. The
 * logged-in user's cached profile row decides whether the apply-for-master button is shown, and
 * tapping an order opens its detail screen with the order id.
 */
package com.gardavik.app.yinjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.BecomeMasterOneActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterFourActivity;
import com.gardavik.app.yinjian.activities.OrderDetailActivity;
import com.gardavik.app.yinjian.adapter.OrderSellAdapter;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetOrderlistBean;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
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
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class OrderSellFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView listView;
    private OrderSellAdapter adapter;
    /**
     * Orders currently shown; a first-page reply replaces it with the parsed list and hands it to
     * a new adapter, so later appends land in the adapter's own list.
     */
    private List<GetOrderlistBean.MsgBean> list;
    /**
     * Next page to request, starting at 1; onRefresh resets it, onLoadMore raises it and onError
     * may lower it again.
     */
    private int page = 1;
    /**
     * True for a refresh and false for load-more; the replies go by the page they asked for, not by
     * this flag.
     */
    private boolean isOnepage = true;
    /**
     * Shown only when a first-page reply has ret 0, and hidden by any reply that parses into
     * orders.
     */
    private LinearLayout llOrderSell;
    private Button empty_btn;
    private GifView gifView;
    private View rootView;

    private DbManager db;
    private GetUserInfoBean.MsgBean userInfoBean;
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_sell, container, false);
        initView();
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        llOrderSell = (LinearLayout) rootView.findViewById(R.id.ll_order_sell);
        empty_btn = (Button) rootView.findViewById(R.id.empty_btn);
        empty_btn.setOnClickListener(this);
        gifView = (GifView) rootView.findViewById(R.id.gifView);
        gifView.setVisibility(View.VISIBLE);
        getData();

        list = new ArrayList<>();
        listView = (XListView) rootView.findViewById(R.id.lv_order_sell);
        listView.setOnItemClickListener(this);
        // Load-more is on from the start and is switched on again by any reply holding at least 10
        // orders.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);


        db = x.getDb(((MyApplication) mActivity.getApplicationContext()).getDaoConfig());

        try {
            // Looks up the cached profile row whose uid matches the saved uid, compared as text,
            // with -1 used when no uid is saved.
            userInfoBean = db.selector(GetUserInfoBean.MsgBean.class).where("uid", "=", SPUtils.get(getActivity(), "uid", -1) + "").findFirst();
            // With no matching row the button keeps the visibility set in the layout.
            if (userInfoBean != null) {
                if (userInfoBean.getMflag() != null) {
                    // An mflag of "0", or no mflag at all, shows the apply button; any other value
                    // hides it.
                    if (userInfoBean.getMflag().equals("0")) {
                        empty_btn.setVisibility(View.VISIBLE);
                    } else {
                        empty_btn.setVisibility(View.GONE);
                    }
                } else {
                    empty_btn.setVisibility(View.VISIBLE);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_btn://申请大师
                // The saved isUpdate flag picks the screen: true opens BecomeMasterFourActivity
                // and passes the user's mflag when it is known, and false starts
                // BecomeMasterOneActivity.
                Boolean isUpdate = (Boolean) SPUtils.get(mActivity, "isUpdate", false);
                if (isUpdate){
                    intent = new Intent(mActivity, BecomeMasterFourActivity.class);
                    if (userInfoBean!=null && userInfoBean.getMflag()!=null){
                        intent.putExtra("mflag",userInfoBean.getMflag());
                    }
                    startActivity(intent);
                }else{
                    intent = new Intent(mActivity, BecomeMasterOneActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 联网请求  取出数据、适配器实例化 设置数据
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        // uid is sent only when logged in; otherwise the request goes without it.
        if (isLogin()) map.put("uid", SPUtils.get(mActivity, "uid", -1));
        map.put("type", "sell"); //买入为buy 卖出为sell
        map.put("page", page);
        // The reply is handled as the page it asked for, even if a refresh or load-more has moved
        // page on since.
        final int p = page;
        XUtil.Post(ApiType.GET_ORDERLIST, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                gifView.setVisibility(View.GONE);
                LogUtil.getInstance().e(result);
                try {
                    JSONObject json = new JSONObject(result);
                    // ret 0 is handled as no orders: the footer says there are no more, and on
                    // page 1 the list is emptied, given a fresh adapter and the llOrderSell layout
                    // is shown.
                    if ((int) json.get("ret") == 0) {
                        listView.setFooterText("没有更多服务");
                        if (p == 1) {
                            list.removeAll(list);
                            adapter = new OrderSellAdapter(mActivity, list);
                            listView.setAdapter(adapter);
                            llOrderSell.setVisibility(View.VISIBLE);
                            LogUtil.getInstance().e("显示");
                        }
                    } else {
                        Gson gson = new Gson();
                        GetOrderlistBean bean = gson.fromJson(result, GetOrderlistBean.class);
                        llOrderSell.setVisibility(View.GONE);
                        // A page shorter than 10 items is treated as the last one: a first page of
                        // 10 keeps load-more on, and a second page of 4 sets the footer to no
                        // more.
                        if (bean.getMsg().size() < 10) {
                            listView.setFooterText("没有更多服务");
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // Page 1 replaces both the list and the adapter; later pages append to the
                        // same list and only notify the adapter.
                        if (p == 1) {
                            list = bean.getMsg();
                            adapter = new OrderSellAdapter(mActivity, list);
                            listView.setAdapter(adapter);
                        } else {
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
                // Hides the loading animation on failure too, so it never stays on screen. A
                // failed load-more gives its page back, so the next one asks for it again.
                gifView.setVisibility(View.GONE);
                // Example: load-more moves page from 2 to 3 and the request fails while page is
                // still 3, so page drops back to 2; if a refresh has already reset page to 1, it
                // is left alone.
                if (p > 1 && page == p) page--;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent(getActivity(), OrderDetailActivity.class);
        // The clicked position is shifted down by one before indexing list, so position 1 opens
        // the first order.
        intent.putExtra("orderId", list.get(position - 1).getOrder_id());
        intent.putExtra("type", "sell");
        startActivity(intent);
    }

    /**
     * 订单在别的页面有变化（下单、支付、接单、删除等）时，回到列表重新加载第一页
     */
    @Override
    public void onResume() {
        super.onResume();
        // The shared flag is cleared before refreshing, so one change leads to one reload.
        if (ConstantUtil.IS_SELL_ORDER_CHANGE) {
            ConstantUtil.IS_SELL_ORDER_CHANGE = false;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        isOnepage = true;
        page = 1;
        getData();
        // Stops both pull indicators as soon as the request is sent, not when its reply arrives.
        onLoad();
    }

    //停止加载  顶部刷新和底部加载用的，停止刷新后重置
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        isOnepage = false;
        // The page is raised before the request so that getData sends and captures the new number.
        ++page;
        getData();
        onLoad();
    }
}
