/*
 * Holds app-wide mutable static state: a picture directory, flags that one page sets so another
 * reloads, the last clicked home list position, and the chosen service category. Nothing here
 * synchronizes these values or clears the flags, so a reader must reset a flag after acting on it.
 */
package com.gardavik.app.yinjian.utils;

import android.os.Environment;

/**
 * 全局常量与页面间共享的状态
 */
public class ConstantUtil {
    /** 图片保存目录 */
    public static final String DATA_PATH_PICTURE = Environment.getExternalStorageDirectory().getPath() + "/gardavik/picture/";

    /** 首页精选列表最后点击的位置 */
    public static int CHECKED_HOME_POSITION = 0;
    /** 服务详情页改变了收藏状态 */
    public static boolean IS_CHECKED_COLLECT = false;
    /** 需要刷新个人信息 */
    public static boolean IS_GET_USER_INFO = false;
    /** 买家订单有变化 */
    public static boolean IS_BUY_ORDER_CHANGE = false;
    /** 卖家订单有变化 */
    public static boolean IS_SELL_ORDER_CHANGE = false;

    /** 选择的服务分类 */
    public static String bigcate = "";
    public static String bigcateID = "";
    public static String smallcate = "";
    public static String smallcateID = "";
    public static String othercate = "";

    /**
     * Replaces all five category values together, so passing "" clears the levels not chosen
     * instead of leaving an earlier choice behind.
     */
    public static void saveCate(String bigcate, String bigcateID, String smallcate, String smallcateID, String othercate) {
        ConstantUtil.bigcate = bigcate;
        ConstantUtil.bigcateID = bigcateID;
        ConstantUtil.smallcate = smallcate;
        ConstantUtil.smallcateID = smallcateID;
        ConstantUtil.othercate = othercate;
    }
}
