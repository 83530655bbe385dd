/*
 * Builds the order screen: two fixed tabs, one for bought services and one for sold services, each
 * backed by its own child fragment in a ViewPager. onCreateView inflates the layout and runs
 * initView only the first time, and later calls hand back the same cached view, so the tabs and
 * pages are not built again. initView fills tabList and fragmentList in matching order, and the
 * adapter pairs them by index.
 */
package com.gardavik.app.yinjian.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.adapter.HomeViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    private List<String> tabList;
    private List<Fragment> fragmentList;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Cached after the first inflation; once it is non-null, onCreateView skips setup.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);
            initView();
        }

        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tabList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_order_title);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_order);

        // With only two pages, a limit of 2 keeps both child fragments alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setCurrentItem(0);

        tabList.add("购入的服务");
        tabList.add("售出的服务");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabList.get(1)));

        OrderBuyFragment orderBuyFragment = new OrderBuyFragment();
        fragmentList.add(orderBuyFragment);

        OrderSellFragment orderSellFragment = new OrderSellFragment();
        fragmentList.add(orderSellFragment);

        // Index 0 of both lists is the buy side and index 1 the sell side, so each tab title lines
        // up with its page.
        HomeViewPagerAdapter pagerAdapter = new HomeViewPagerAdapter(mActivity.getSupportFragmentManager(), fragmentList, tabList);//给ViewPager设置适配器
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);//给Tabs设置适配器
    }


}
