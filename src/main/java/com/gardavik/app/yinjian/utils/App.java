/*
 * Holds one static MyApplication reference. getApp returns null until setApp has run, and each
 * setApp call replaces the previous reference.
 */
package com.gardavik.app.yinjian.utils;

import com.gardavik.app.yinjian.application.MyApplication;

/**
 * 在没有 Context 的地方取得应用对象（及其数据库配置）
 */
public class App {
    private static MyApplication app;

    public static void setApp(MyApplication application) {
        app = application;
    }

    public static MyApplication getApp() {
        return app;
    }
}
