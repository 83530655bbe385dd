// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory, libammsdk).
// WeChat pay is billing that cannot be had here, so the stand-in never pays: sendReq takes the
// request and no payment result ever comes back. (The real SDK answers through the app's
// <package>.wxapi.WXPayEntryActivity; with no answer the app never hears "android.action.WeixinSuccess".)
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof PayReq) {
                    Log.i("WXPay", "unpaid: prepayId=" + ((PayReq) req).prepayId);
                }
                return true;
            }
        };
    }
}
