/*
 * Drives the app from its launcher entry to the main screen and through its footer. The launcher
 * intent must resolve to GuideActivity. Its enter button shows only on the last guide page and
 * opens MainActivity, with the home fragment and its four category tabs. On the main screen,
 * footer taps switch the visible fragment, the selected icon, the footer text colour and the
 * header title, and the header opens messages. After each switch the main looper is idled so the
 * fragment transaction has run before anything is read.
 */
package com.gardavik.app.yinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gardavik.app.yinjian.activities.GuideActivity;
import com.gardavik.app.yinjian.activities.MessageActivity;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.fragment.HomeFragment;
import com.gardavik.app.yinjian.fragment.MeFragment;
import com.gardavik.app.yinjian.fragment.OrderFragment;
import com.gardavik.app.yinjian.utils.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void launcherGuideLeadsToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The running application must be the one App hands out, so both give the same DaoConfig.
        assertEquals(((MyApplication) app).getDaoConfig(), App.getApp().getDaoConfig());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(GuideActivity.class.getName(), info.activityInfo.name);

        GuideActivity guide = launch(GuideActivity.class, launcher);
        View enter = guide.findViewById(R.id.guide_tv);
        assertFalse(enter.isShown());
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Count minus one is the last page; false jumps there without a scroll animation.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        assertTrue(enter.isShown());
        enter.performClick();
        assertTrue(guide.isFinishing());

        MainActivity main = next(guide, MainActivity.class);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.isVisible());
        TabLayout tabs = main.findViewById(R.id.tab_home_choice_title);
        assertEquals(4, tabs.getTabCount());
        assertEquals("网店设计", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void footerSwitchesTheTabsAndHeaderOpensMessages() {
        MainActivity main = launch(MainActivity.class, null);
        TextView tvOrder = main.findViewById(R.id.tv_footer_order);
        // The order label's colour before any tap is the reference. It must differ while the order
        // tab is chosen and come back once another tab is chosen.
        int gray = tvOrder.getCurrentTextColor();

        main.findViewById(R.id.rl_footer_order).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        OrderFragment order = find(main, OrderFragment.class);
        HomeFragment home = find(main, HomeFragment.class);
        assertTrue(order.isVisible());
        assertFalse(home.isVisible());
        assertTrue(main.findViewById(R.id.iv_footer_order).isSelected());
        assertFalse(main.findViewById(R.id.iv_footer_home).isSelected());
        assertTrue(gray != tvOrder.getCurrentTextColor());
        assertEquals("订单", ((TextView) main.findViewById(R.id.tv_header_title)).getText().toString());

        main.findViewById(R.id.rl_footer_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(find(main, MeFragment.class).isVisible());
        assertFalse(order.isVisible());
        assertEquals(gray, tvOrder.getCurrentTextColor());

        // Called directly rather than through a footer tap, to return to the home tab.
        main.setHomeFragmnet();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        assertFalse(find(main, MeFragment.class).isVisible());

        main.findViewById(R.id.ll_header_message).performClick();
        next(main, MessageActivity.class);
    }

    /**
     * Looks a fragment up by class so the check doesn't depend on the order fragments were added.
     * When none matches it throws an AssertionError naming the class.
     */
    private static <T> T find(MainActivity main, Class<T> cls) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName() + " not added");
    }
}
