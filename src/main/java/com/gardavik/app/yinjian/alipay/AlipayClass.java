/*
 * Starts an Alipay payment as soon as it is constructed. The constructor turns the orderId, title
 * and price entries of params into an order string and calls pay. pay runs PayTask off the main
 * thread and posts its result string to the main looper. There, onResult reads resultStatus with
 * getValue and reports success, cancellation or failure.
 */
package com.gardavik.app.yinjian.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.MsgID;

import java.util.HashMap;

/**
 * 支付宝支付
 * <p>
 * params: price 支付金额, title 商品名称, orderId 订单号。创建即发起支付；支付成功后发出
 * MsgID.AlipaySuccess，由支付页面提交订单支付。
 */
public class AlipayClass {

    private final Activity activity;

    public AlipayClass(HashMap<String, String> params, Activity activity) {
        this.activity = activity;
        pay(getOrderInfo(params.get("orderId"), params.get("title"), params.get("price")));
    }

    /**
     * 订单信息
     */
    private String getOrderInfo(String orderId, String subject, String price) {
        // Each value is wrapped in double quotes and pairs are joined with &. The title fills both
        // subject and body, and a missing param appears as the text null.
        return "out_trade_no=\"" + orderId + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + subject + "\""
                + "&total_fee=\"" + price + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    /**
     * 调起支付宝（支付接口须在子线程调用），结果回到主线程处理
     */
    private void pay(final String orderInfo) {
        // Bound to the main looper, so onResult and its toasts run on the UI thread whatever
        // thread called pay.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final String result = payTask.pay(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(String result) {
        LogUtil.getInstance().e("================alipay result=" + result);
        String resultStatus = getValue(result, "resultStatus");
        // Only "9000" fires the success message and only "6001" shows the cancel toast. Any other
        // status, including null when the key is missing, shows the failure toast.
        if ("9000".equals(resultStatus)) {
            MsgCenter.fireNull(MsgID.AlipaySuccess);
        } else if ("6001".equals(resultStatus)) {
            Toast.makeText(activity, "支付已取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从 key={value};key={value} 形式的结果中取值
     */
    private String getValue(String result, String key) {
        for (String item : result.split(";")) {
            if (item.startsWith(key + "={")) {
                // For "resultStatus={9000};memo={}", the first item starts with "resultStatus={".
                // The substring then runs from index 12 + 2 = 14 to the last }, giving "9000".
                return item.substring(key.length() + 2, item.lastIndexOf("}"));
            }
        }
        // Returns null when no ;-separated item starts with key={.
        return null;
    }
}
