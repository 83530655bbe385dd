package com.gardavik.app.yinjian.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "yinjian";
    private static LogUtil instance;

    private LogUtil() {
    }

    public static synchronized LogUtil getInstance() {
        if (instance == null) {
            instance = new LogUtil();
        }
        return instance;
    }

    public void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void d(Throwable e) {
        Log.d(TAG, String.valueOf(e), e);
    }
}
