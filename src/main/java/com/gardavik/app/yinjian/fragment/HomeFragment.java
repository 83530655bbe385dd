/*
 * Hosts the four home tabs in a ViewPager and keeps the unread count and a local cache of senders'
 * names and avatars up to date. onCreateView builds the view once and then reuses it, so initView,
 * and with it the broadcast registration, runs once per instance. Each message-show broadcast
 * refreshes the unread label. If the sender has no cached DbChatListBean row, it also fetches the
 * name and avatar from the server and saves them. onDestroy unregisters the receiver once initView
 * has run, and onHiddenChanged refreshes the label when the tab is shown again.
 */
package com.gardavik.app.yinjian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.HomeViewPagerAdapter;
import com.gardavik.app.yinjian.bean.DbChatListBean;
import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.App;
import com.gardavik.app.yinjian.utils.LogUtil;
import com.gardavik.app.yinjian.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 首页底部点击 首页
 */

public class HomeFragment extends BaseFragment {
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabList;
    private List<Fragment> fragmentList;
    private MainActivity activity;
    /**
     * xUtils database handle opened in initView from the app's DAO config; both the receiver and
     * the avatar callback use it.
     */
    private DbManager db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView avoids a second inflate, a second set of child fragments and a second
        // receiver registration.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            initView();
        }
        return rootView;
    }

    private void initView() {
        // The cast requires the host to be MainActivity; the unread label is refreshed once during
        // setup.
        activity = (MainActivity) mActivity;
        activity.updateUnreadLabel();
        tabList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_home_choice_title);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_home_choice);

        // With four pages and a limit of 4, none of the tab pages is torn down while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        tabList.add("全部精选");
        tabList.add("电商解惑");
        tabList.add("营销推广");
        tabList.add("网店设计");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(3)));

        // The fragments are added in the same order as the titles above, featured list first.
        HomeChoiceFragment fragment1 = new HomeChoiceFragment();
        fragmentList.add(fragment1);

        HomeBusinessFragment fragment2 = new HomeBusinessFragment();
        fragmentList.add(fragment2);

        HomeMarketingFragment fragment3 = new HomeMarketingFragment();
        fragmentList.add(fragment3);

        HomeShopFragemnt fragment4 = new HomeShopFragemnt();
        fragmentList.add(fragment4);

        HomeViewPagerAdapter viewPagerAdapter = new HomeViewPagerAdapter(mActivity.getSupportFragmentManager(), fragmentList, tabList);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(viewPagerAdapter);
        // The database is opened before the receiver is registered, so a broadcast never reaches
        // the receiver while db is still null.
        db = x.getDb(App.getApp().getDaoConfig());
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("android.action.message.show");
        //注册广播
        mActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);
        LogUtil.getInstance().e("==========================updateUnreadLabel===MESSAGE_SHOW广播已接收=====");
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.action.message.show")) {
                    String from = intent.getStringExtra("from");
                activity.updateUnreadLabel();
                // Keeps the text after the first underscore: "yinj_42" gives "42"; with no
                // underscore, indexOf returns -1 and the whole string is kept.
                String from_sub = from.substring(from.indexOf("_") + 1, from.length());
                try {
                    // The cache lookup uses the full sender id, while the server call gets the
                    // stripped one.
                    DbChatListBean avatar = db.selector(DbChatListBean.class).where("uid", "=", from).findFirst();
                    if (avatar == null) {
                        // Only senders missing from the cache trigger a network fetch; known
                        // senders cost just the local query.
                        getAvatarAndAameData(from_sub);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Receives the stripped id; the saved row gets "yinj_" back in front, so "42" is stored as
     * "yinj_42" and is found by the next lookup for that sender.
     */
    private void getAvatarAndAameData(final String from) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", from);
        XUtil.Post(ApiType.GETAVATARANDNAME, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.getInstance().e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int ret = (int) object.get("ret");
                    // A ret of 0 saves nothing, so the same sender is looked up on the server
                    // again with its next message.
                    if (ret != 0) {
                        JSONObject msg = (JSONObject) object.get("msg");
                        DbChatListBean chatListBean = new DbChatListBean();
                        try {
                            chatListBean.setUid("yinj_" + from);
                            chatListBean.setAvatar(msg.getString("avatar"));
                            chatListBean.setNickname(msg.getString("name"));
                            db.saveOrUpdate(chatListBean);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销 initView 在宿主页面上注册的广播
        if (rootView != null) {
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtil.getInstance().e("hidden");
        } else {
            // When the tab is shown again the unread label is refreshed, since the count may have
            // changed while it was hidden.
            activity.updateUnreadLabel();
        }
    }
}
