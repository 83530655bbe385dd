/*
 * Shows a buyer's order for final confirmation and submits its completion. The order bean arrives
 * serialized under the "order" extra; it fills the avatar, name, position, province, service
 * title, unit price, quantity and total, and it supplies the order id. Commit posts the stored uid
 * and that id to the buyer-complete endpoint. On a non-zero ret the screen sets a static change
 * flag and returns RESULT_OK with isComplete true. Back also returns RESULT_OK, but with
 * isComplete false, so the caller must read the extra rather than the result code.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetOrderInfoBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.gardavik.app.yinjian.view.GifView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认完成订单
 */
@ContentView(R.layout.activity_complete_order)
public class CompleteOrderActivity extends BaseActivity {

    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.civ_complete_order_header)
    private CircleImageView header;
    @ViewInject(R.id.tv_complete_order_name)
    private TextView tvName;
    @ViewInject(R.id.tv_complete_order_job)
    private TextView tvJob;
    @ViewInject(R.id.tv_complete_order_location)
    private TextView tvAddress;
    @ViewInject(R.id.tv_complete_order_service)
    private TextView tvService;
    @ViewInject(R.id.tv_complete_order_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_complete_order_buy_num)
    private TextView tvBuyNum;
    @ViewInject(R.id.tv_complete_order_all_money)
    private TextView tvAllMoney;
    @ViewInject(R.id.btn_complete_order_commit)
    private Button btnCommit;
    @ViewInject(R.id.gifView)
    private GifView gifView;

    //订单信息
    private GetOrderInfoBean.MsgBean orderBean;
    //订单id
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("确认完成");
        // The null check keeps the cast and all the getter calls from running when the extra is
        // missing.
        if (getIntent().getSerializableExtra("order") != null) {
            orderBean = (GetOrderInfoBean.MsgBean) getIntent().getSerializableExtra("order");
            //头像
            ImageLoader.getInstance().displayImage(orderBean.getSavatar(), header);
            //名字
            tvName.setText(orderBean.getSname());
            //头衔
            tvJob.setText(orderBean.getSposition());
            //地址
            tvAddress.setText(orderBean.getSprovince());
            //服务内容
            tvService.setText(orderBean.getStitle());
            //单价
            tvPrice.setText(orderBean.getSprice() + "元" + "/" + orderBean.getSpricetype());
            //数量
            tvBuyNum.setText(orderBean.getNum());
            //总计
            tvAllMoney.setText(orderBean.getTotal());
            // Kept separately because the commit request needs only this id, not the whole bean.
            orderId = orderBean.getOrder_id();
        }
    }

    @Event({R.id.ll_back, R.id.btn_complete_order_commit})
    private void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back:
                // Back reports RESULT_OK too, so the isComplete false extra is what tells the
                // caller that nothing was completed.
                Intent intent = new Intent();
                intent.putExtra("isComplete",false);
                setResult(RESULT_OK, intent);
                finish();
                break;
            //提交
            case R.id.btn_complete_order_commit:
                getBuyersCompleteOrderData();
                break;
        }
    }

    private void getBuyersCompleteOrderData() {
        Map<String, Object> map = new HashMap<>();
        // The uid comes from SPUtils with -1 as the default; the id is orderId, which is null if
        // the screen opened without an order.
        map.put("uid", SPUtils.get(this, "uid", -1));
        map.put("id", orderId);
        gifView.setVisibility(View.VISIBLE);
        XUtil.Post(ApiType.BUYERS_COMPLETE_ORDER, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // ret 0 keeps the screen open and only toasts the server message.
                    if (ret == 0) {
                        showToast((String) object.get("msg"));
                    } else {
                        // Sets the shared static flag in ConstantUtil before finishing; this class
                        // only writes it and never clears it.
                        ConstantUtil.IS_BUY_ORDER_CHANGE = true;
                        showToast((String) object.get("msg"));
                        Intent intent = new Intent();
                        intent.putExtra("isComplete", true);
                        // The result is set before finish() so that it is delivered to the
                        // activity that started this screen.
                        setResult(RESULT_OK, intent);
                        finish();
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
                // On a network error the screen stays open with no result set, so the user can tap
                // commit again.
                gifView.setVisibility(View.GONE);
            }
        });
    }
}
