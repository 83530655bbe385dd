package com.gardavik.app.yinjian.utils;

import android.os.Environment;

/**
 * SD卡工具
 */
public class SdcardTools {

    /**
     * 是否有可用的SD卡
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
