/*
 * Initializes process-wide libraries once at startup, and keeps the local database configuration
 * for activities that open it with x.getDb.
 */
package com.gardavik.app.yinjian.application;

import android.app.Application;

import com.gardavik.app.yinjian.utils.App;
import com.hyphenate.chatuidemo.DemoHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 应用入口：初始化 xUtils、图片加载、本地数据库配置和环信
 */
public class MyApplication extends Application {
    private DbManager.DaoConfig daoConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        App.setApp(this);
        x.Ext.init(this);
        // Sets up the default configuration used by ImageLoader.getInstance() calls across the
        // app.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Names and versions the database only; until onCreate has run, getDaoConfig returns null.
        daoConfig = new DbManager.DaoConfig()
                .setDbName("yinjian.db")
                .setDbVersion(1);
        DemoHelper.getInstance().init(this);
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
