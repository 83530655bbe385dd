/*
 * Lists the user's "buy" orders in a paged list, asking by page number and treating page 1 as a
 * fresh load. getData posts type, page and, when logged in, uid. A page-1 reply replaces the list
 * with a new adapter, a later page is appended, and a ret of 0 on page 1 empties the list and
 * shows the empty layout. onRefresh resets page to 1, onLoadMore advances it, and a failed
 * load-more gives that page number back. onResume reloads page 1 when the shared buy-order change
 * flag is set, and the empty-state button calls MainActivity's setHomeFragmnet.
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

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.OrderDetailActivity;
import com.gardavik.app.yinjian.adapter.OrderBuyAdapter;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetOrderlistBean;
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
import org.xutils.x;

public class OrderBuyFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener{
    private XListView listView;
    private OrderBuyAdapter adapter;
    private List<GetOrderlistBean.MsgBean> list;
    private GetOrderlistBean bean;
    private View rootView;
    private Intent intent;
    private Button empty_btn;

    private DbManager db;
    private GifView gifView;
    /**
     * The empty-state layout. It is shown only when page 1 comes back with ret 0, and any
     * successful reply hides it.
     */
    private LinearLayout llOrderBuy;

    /**
     * The page number sent with the next request, starting at 1.
     */
    private int page = 1;
    /**
     * True for a pull-to-refresh load and false for a load-more; the replies go by the page they
     * asked for, not by this flag.
     */
    private boolean isOnepage = true;//是否是下拉刷新的第一页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_buy, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        llOrderBuy= (LinearLayout) rootView.findViewById(R.id.ll_order_buy);
        empty_btn= (Button) rootView.findViewById(R.id.empty_btn);
        empty_btn.setOnClickListener(this);
        gifView= (GifView) rootView.findViewById(R.id.gifView);
        db = x.getDb(((MyApplication) mActivity.getApplicationContext()).getDaoConfig());
        gifView.setVisibility(View.VISIBLE);
        getData();

        list = new ArrayList<>();
        listView = (XListView) rootView.findViewById(R.id.lv_order_buy);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        if (isLogin()){
            // Requests made while logged out carry no uid.
            map.put("uid",SPUtils.get(mActivity,"uid",-1));
        }
        map.put("type", "buy");
        map.put("page",page);
        // The reply is handled as the page it asked for, even if a refresh or load-more has moved
        // page on since.
        final int p = page;
        XUtil.Post(ApiType.GET_ORDERLIST, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                gifView.setVisibility(View.GONE);
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");

                    if (ret == 0) {
                        listView.setFooterText("没有更多服务");
                        if (p==1){
                            // Empties the list in place and binds an adapter over it, so a refresh
                            // that finds nothing clears the old rows.
                            list.removeAll(list);
                            adapter = new OrderBuyAdapter(mActivity, list);
                            listView.setAdapter(adapter);
                            llOrderBuy.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Gson gson = new Gson();
                        bean = gson.fromJson(result, GetOrderlistBean.class);
                        llOrderBuy.setVisibility(View.GONE);
                        // A page of fewer than 10 orders sets the end text; for example, page 2
                        // returning 4 rows ends the list.
                        if (bean.getMsg().size()<10){
                            listView.setFooterText("没有更多服务");
                        }else {
                            listView.setPullLoadEnable(true);
                        }
                        if (p==1){
                            // The adapter takes this list, so later pages appended to it show
                            // after notifyDataSetChanged.
                            list = bean.getMsg();
                            adapter = new OrderBuyAdapter(mActivity, list);
                            listView.setAdapter(adapter);
                        }else {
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
                // A failed load-more gives its page back, so the next one asks for it again.
                if (p > 1 && page == p) page--;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent(mActivity, OrderDetailActivity.class);
        // The position is one above the list index, so position 1 opens the order at index 0.
        intent.putExtra("orderId",list.get(position-1).getOrder_id());
        intent.putExtra("type","buy");
        startActivity(intent);
    }

    /**
     * 订单在别的页面有变化（下单、支付、接单、删除等）时，回到列表重新加载第一页
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ConstantUtil.IS_BUY_ORDER_CHANGE) {
            // Cleared before reloading, so each change causes one reload.
            ConstantUtil.IS_BUY_ORDER_CHANGE = false;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        isOnepage=true;
        page=1;
        getData();
        // Stops the pull indicators right away rather than after the reply.
        onLoad();
    }
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        isOnepage=false;
        // Raised before the request is sent. If that request fails while page still equals it,
        // onError lowers it back, for example from 3 to 2.
        page+=1;
        getData();
        onLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.empty_btn://暂无服务，去添加
                MainActivity mainActivity=(MainActivity)mActivity;
                mainActivity.setHomeFragmnet();
                break;
        }
    }
}
