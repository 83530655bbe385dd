// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask), which no package
// registry serves. Alipay is billing that cannot be had here, so the stand-in answers as when the
// buyer leaves the cashier: resultStatus 6001 (cancelled). Test code alone may set paidForTests to
// have it answer 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set only by tests: true makes pay() answer paid. */
    public static boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    /** Runs off the main thread, like the SDK's; the answer has the SDK's result-string form. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
