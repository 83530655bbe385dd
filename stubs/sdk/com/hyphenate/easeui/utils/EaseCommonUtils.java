// Stand-in for the Hyphenate EaseUI library's utilities (com.hyphenate.easeui.utils.EaseCommonUtils),
// which no package registry serves: the network check the app calls.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class EaseCommonUtils {

    /** Whether the device has a usable network connection. */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
