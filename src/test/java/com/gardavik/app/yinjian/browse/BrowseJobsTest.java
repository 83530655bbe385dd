/*
 * Exercises the home and browsing screens end to end against the stub server: home category lists,
 * seller pages, service details, collecting, comments, sharing, the category picker and chat
 * badges. Each test seeds sellers, services, buyers and comments through the test-base calls,
 * launches `MainActivity`, and navigates by clicks. It waits on list contents, toasts or server
 * counters, because replies arrive asynchronously. Results are read from rows, drawables, share
 * logs, the local xUtils database and `ConstantUtil`'s static fields.
 */
package com.gardavik.app.yinjian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.AddServceActivity;
import com.gardavik.app.yinjian.activities.ConfirmOrderActivity;
import com.gardavik.app.yinjian.activities.MessageActivity;
import com.gardavik.app.yinjian.activities.MoreCommentActivity;
import com.gardavik.app.yinjian.activities.MyCollectActivity;
import com.gardavik.app.yinjian.activities.PersonalActivity;
import com.gardavik.app.yinjian.activities.SelectServiceTypeActicity;
import com.gardavik.app.yinjian.activities.ServiceDetailActivity;
import com.gardavik.app.yinjian.activities.ServiceTypeDetailActivity;
import com.gardavik.app.yinjian.bean.ContentMessage;
import com.gardavik.app.yinjian.bean.DbChatListBean;
import com.gardavik.app.yinjian.bean.GetServiceBean;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.App;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.view.ImageCycleView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One test per job of the home and browsing area, from the app's start against the stub server. */
public class BrowseJobsTest extends BrowseTestBase {

    @Test
    public void homeTabsListTheServicesOfEachCategory() {
        // The `System.nanoTime` suffix keeps these titles apart from titles added elsewhere, so
        // `contains` and `indexOf` find this test's rows.
        String design = "详情页设计" + System.nanoTime(), consult = "开店咨询" + System.nanoTime();
        // The last argument picks the category: "3" shows only under the shop tab and "1" only
        // under the business tab, while both appear in the choice list.
        newMaster("张伟", design, "300", "3");
        newMaster("王磊", consult, "200", "1");
        MainActivity main = launch(MainActivity.class, null);
        ListView choice = main.findViewById(R.id.lv_home_choice), business = main.findViewById(R.id.lv_home_business),
                shop = main.findViewById(R.id.lv_home_shop);
        // All three lists fill from separate replies, so they are awaited together before any
        // negative checks.
        waitUntil(() -> titles(choice).containsAll(Arrays.asList(design, consult)) && titles(shop).contains(design)
                && titles(business).contains(consult));
        assertFalse(titles(shop).contains(consult));
        assertFalse(titles(business).contains(design));
        assertEquals("张伟", text(row(shop, titles(shop).indexOf(design)), R.id.tv_item_common_name));
        // The price "300" is displayed as "¥ 300元/次".
        assertEquals("¥ 300元/次", text(row(choice, titles(choice).indexOf(design)), R.id.tv_item_common_price));

        // a new service shows after a pull
        String more = "主图设计" + System.nanoTime();
        newMaster("赵敏", more, "80", "3");
        pull(shop);
        waitUntil(() -> titles(shop).contains(more));
        // After the pull the newest service sits at index 0.
        assertEquals(more, titles(shop).get(0));
    }

    @Test
    public void sellerPageShowsServicesIntroductionAndLatestComment() {
        String title = "活动策划方案" + System.nanoTime();
        int seller = newMaster("李娜", title, "500", "2");
        // The returned id lets the comment below point at this service.
        String train = addService(seller, "直通车托管" + System.nanoTime(), "2", "1", "杭州", "");
        int buyer = newUser(newPhone(), "a123456", "小王");
        comment(buyer, seller, train, 4, "策划很专业，活动效果很好");
        MainActivity main = launch(MainActivity.class, null);
        ListView choice = main.findViewById(R.id.lv_home_choice);

        PersonalActivity p = openSeller(main, choice, title);
        assertEquals("李娜", text(p, R.id.iv_personal_title));
        ListView list = p.findViewById(R.id.lv_personal);
        assertEquals(Arrays.asList("李娜", "运营", "浙江省", "当前可约"), texts(at(list, 0), R.id.tv_personal_name,
                R.id.tv_personal_job, R.id.tv_personal_address, R.id.tv_personal_appointment));
        String seen = text(at(list, 0), R.id.tv_personal_see);   // the visit is counted as the page loads
        // The visit may be recorded before or after the header reads the count, so both 0 and 1
        // are accepted.
        assertTrue(seen, seen.equals("0人看过") || seen.equals("1人看过"));
        List<Object> rows = rows(list);
        // Three rows, with the service at index 1.
        assertEquals(3, rows.size());
        assertEquals(title, ((ContentMessage) rows.get(1)).getServices().getTitle());
        assertEquals("线下服务", text(row(list, 0), R.id.tv_personal_need_mode));
        assertEquals("我是李娜", text(row(list, 2), R.id.tv_personal_about_me));
        View comment = at(list, -1);
        assertEquals(Arrays.asList("小王", "策划很专业，活动效果很好", "评论(1)"), texts(comment,
                R.id.tv_personal_comment_name, R.id.tv_personal_comment_content, R.id.tv_personal_comment_comment));
        // A rating of 4 fills star 4 with huangxingjixng and leaves star 5 as huixingxing.
        assertEquals(R.drawable.huangxingjixng, drawable(comment, R.id.iv_start4));
        assertEquals(R.drawable.huixingxing, drawable(comment, R.id.iv_start5));

        // each visit counts
        waitUntil(() -> viewnum(seller) == 1);
        p.findViewById(R.id.ll_back).performClick();
        assertTrue(p.isFinishing());
        String seen2 = text(at(openSeller(main, choice, title).findViewById(R.id.lv_personal), 0), R.id.tv_personal_see);
        assertTrue(seen2, seen2.equals("1人看过") || seen2.equals("2人看过"));
        waitUntil(() -> viewnum(seller) == 2);
    }

    @Test
    public void serviceDetailShowsPicturesModeAndPlaceAndBooks() {
        // Picture URLs point at the stub server's own port and are joined with "|".
        String title = "店铺装修" + System.nanoTime(), pics = "http://127.0.0.1:" + server.port() + "/img/";
        int seller = newMaster("陈晨", "首页设计" + System.nanoTime(), "300", "3");
        addService(seller, title, "3", "1", "杭州市西湖区", pics + "a.jpg|" + pics + "b.jpg");
        MainActivity main = launch(MainActivity.class, null);
        PersonalActivity p = openSeller(main, main.findViewById(R.id.lv_home_choice), title);
        ServiceDetailActivity d = openService(p, 0);
        assertEquals(Arrays.asList(title, "¥ 100元/小时", "服务方式：线下服务", "服务地点：杭州市西湖区", title + "的介绍", "我是陈晨"),
                texts(d.getWindow().getDecorView(), R.id.tv_service_detail_title, R.id.tv_service_detail_price,
                        R.id.tv_service_detail_service_type, R.id.tv_service_detail_address, R.id.tv_personal_about_me,
                        R.id.tv_from_service_detail_work));
        ImageCycleView cycle = d.findViewById(R.id.cycleView_service_detail);
        assertTrue(cycle.isShown());
        // The two "|"-separated pictures become two pages in the cycle view's pager.
        assertEquals(2, ((ViewPager) cycle.getChildAt(0)).getAdapter().getCount());

        d.findViewById(R.id.btn_service_detail).performClick();
        ConfirmOrderActivity c = next(d, ConfirmOrderActivity.class);
        // Booking hands the whole service bean over as the "serviceDetail" extra.
        assertEquals(title, ((GetServiceBean.MsgBean) c.getIntent().getSerializableExtra("serviceDetail")).getTitle());
    }

    @Test
    public void collectFromListSellerAndDetailThenMyCollections() {
        String t1 = "运营诊断" + System.nanoTime(), t2 = "平台规则解读" + System.nanoTime();
        int seller = newMaster("周杰", t1, "150", "1");
        addService(seller, t2, "1", "0", "", "");
        int buyer = newUser(newPhone(), "a123456", "小李");
        session(buyer, "小李");
        MainActivity main = launch(MainActivity.class, null);
        ListView choice = main.findViewById(R.id.lv_home_choice);
        waitUntil(() -> titles(choice).contains(t1));
        // The heart inside the service's row in the choice list.
        View heart = row(choice, titles(choice).indexOf(t1)).findViewById(R.id.iv_item_home_choice_like);
        tap(heart);
        waitToast("收藏成功");
        // After the server confirms, the heart switches to the xin drawable.
        assertEquals(R.drawable.xin, drawable(heart));

        PersonalActivity p = openSeller(main, choice, t1);
        tap(p.findViewById(R.id.iv_personal_like));
        waitToast("收藏成功");
        ServiceDetailActivity d = openService(p, 0);
        tap(d.findViewById(R.id.iv_personal_like));
        waitToast("收藏成功");
        // Three taps (list, seller page, service detail) leave one entry for the seller, listing
        // t2 before t1.
        assertEquals(Arrays.asList("周杰: " + t2 + " " + t1), collections(buyer));

        main.findViewById(R.id.rl_footer_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_me_collect).performClick();
        MyCollectActivity mine = next(main, MyCollectActivity.class);
        ListView list = mine.findViewById(R.id.lv_my_collect);
        // The collection list fills from a reply, so its size is awaited.
        waitUntil(() -> rows(list).size() == 1);
        assertEquals("周杰", text(row(list, 0), R.id.tv_my_collect_name));
        assertEquals(Arrays.asList(t2, t1), strip(list));
    }

    /** The service titles in the first row of my collections. */
    static List<String> strip(ListView list) {
        // Each child of the row's strip holds one collected service title.
        ViewGroup ll = row(list, 0).findViewById(R.id.ll_my_collect);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < ll.getChildCount(); i++) t.add(text(ll.getChildAt(i), R.id.tv_my_collect_title));
        return t;
    }

    @Test
    public void moreCommentsListTheSellersCommentsWithStars() {
        String title = "内容营销" + System.nanoTime();
        int seller = newMaster("孙丽", title, "260", "2");
        String id = serviceIds(seller).get(0);
        comment(newUser(newPhone(), "a123456", "阿强"), seller, id, 5, "非常满意");
        comment(newUser(newPhone(), "a123456", "阿美"), seller, id, 2, "一般般吧");
        MainActivity main = launch(MainActivity.class, null);
        PersonalActivity p = openSeller(main, main.findViewById(R.id.lv_home_choice), title);
        ListView lv = p.findViewById(R.id.lv_personal);
        // The more-comments link sits in the seller page's last row.
        at(lv, -1).findViewById(R.id.tv_personal_comment_more).performClick();

        MoreCommentActivity more = next(p, MoreCommentActivity.class);
        ListView list = more.findViewById(R.id.lv_more_comment);
        waitUntil(() -> rows(list).size() == 2);
        assertEquals("评论(2)", text(more, R.id.tv_back_title));
        // The list puts the latest comment first, so 阿美 (rated 2) comes before 阿强 (rated 5).
        View latest = row(list, 0), first = row(list, 1);
        assertEquals(Arrays.asList("阿美", "一般般吧", title), texts(latest, R.id.tv_more_comment_name,
                R.id.tv_more_comment_content, R.id.tv_more_comment_buy_title));
        // A rating of 2 fills star 2 and leaves star 3 grey; for 阿强, star 5 is filled.
        assertEquals(R.drawable.huangxingjixng, drawable(latest.findViewById(R.id.iv_more_start2)));
        assertEquals(R.drawable.huixingxing, drawable(latest.findViewById(R.id.iv_more_start3)));
        assertEquals("阿强", text(first, R.id.tv_more_comment_name));
        assertEquals(R.drawable.huangxingjixng, drawable(first.findViewById(R.id.iv_more_start5)));
    }

    @Test
    public void shareASellerPageAndAService() {
        String title = "直播带货" + System.nanoTime();
        int seller = newMaster("吴磊", title, "800", "2");
        MainActivity main = launch(MainActivity.class, null);
        PersonalActivity p = openSeller(main, main.findViewById(R.id.lv_home_choice), title);
        share(p.findViewById(R.id.iv_personal_share), R.id.ll_share_weixin);
        String app = p.getString(R.string.app_name);
        // The seller share's title is 【app name】 plus name-job, and its text is the service title
        // followed by a space.
        assertTrue(logged("UMShare", "WEIXIN title=【" + app + "】吴磊-运营 text=" + title + " "));
        assertTrue(logged("UMShare", "url=" + ApiType.BASEURL_M + "userinfo/uid/" + seller));

        share(openService(p, 0).findViewById(R.id.iv_personal_share), R.id.ll_share_pengyouquan);
        // The service share swaps the two: the title carries the service, and the text carries app
        // name plus seller.
        assertTrue(logged("UMShare", "WEIXIN_CIRCLE title=【" + app + "】" + title + " text=" + app + ":吴磊-运营"));
        assertTrue(logged("yinjian", "platformWEIXIN_CIRCLE"));   // the app's listener heard the result
    }

    /** Taps the share icon, then a platform in the share popup. */
    static void share(View icon, int platform) {
        click(icon);
        // The share icon opens a popup window, taken from the application shadow's latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(platform).performClick();
        // Idling runs the work posted by the platform click, so its log lines exist before
        // `logged` is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String part) {
        // A match on part of any message under the tag is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(part)) return true;
        return false;
    }

    @Test
    public void categoryPickerStoresTheChoiceForTheServiceForm() {
        ActivityController<AddServceActivity> form = serviceForm();
        SelectServiceTypeActicity select = categories(form);
        ListView types = select.findViewById(R.id.lv_select_service_type);
        // Four top categories, with 营销推广 at position 1 and 大杂烩 at position 3.
        assertEquals(4, types.getAdapter().getCount());
        View marketing = row(types, 1);
        assertEquals("营销推广", text(marketing, R.id.tv_item_select_service_type));
        assertEquals("直通车、活动策划、内容营销", text(marketing, R.id.tv_item_select_service_children_type));
        assertEquals("大杂烩", text(row(types, 3), R.id.tv_item_select_service_type));

        types.performItemClick(null, 1, 1);
        ServiceTypeDetailActivity detail = next(select, ServiceTypeDetailActivity.class);
        assertEquals("营销推广", text(detail, R.id.tv_back_title));
        GridView grid = detail.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 of the grid is 活动策划.
        grid.performItemClick(null, 1, 1);
        assertTrue(detail.isFinishing());
        // Robolectric does not pass results between activities on its own, so the detail's result
        // code and intent are handed to the picker; the picker then finishes as well.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent,
                shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(select.isFinishing());
        // Pausing and resuming the form makes it show the choice kept in `ConstantUtil`: big
        // category "2", small category "202".
        form.pause().resume();
        assertEquals("营销推广-活动策划", text(form.get(), R.id.tv_three_type));
        assertEquals(Arrays.asList("2", "202"), Arrays.asList(ConstantUtil.bigcateID, ConstantUtil.smallcateID));
    }

    @Test
    public void aMessageLightsTheBadgeAndSavesItsSender() throws Exception {
        int friend = newUser(newPhone(), "a123456", "老张");
        session(newUser(newPhone(), "a123456", "小陈"), "小陈");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(R.drawable.footer_message, drawable(main.findViewById(R.id.iv_header_message)));

        // The chat sender id is "yinj_" plus the uid, the same form `sender` queries by.
        EMClient.getInstance().chatManager().deliver("yinj_" + friend, "你好，在吗？");
        waitUntil(() -> drawable(main.findViewById(R.id.iv_header_message)) == R.drawable.footer_message_unread);
        DbManager db = x.getDb(App.getApp().getDaoConfig());
        // The sender row is written after the message, with the nickname fetched for that uid, so
        // it is awaited.
        waitUntil(() -> sender(db, friend) != null);
        assertEquals("老张", sender(db, friend).getNickname());

        main.findViewById(R.id.ll_header_message).performClick();
        MessageActivity messages = next(main, MessageActivity.class);
        ListView list = messages.findViewById(R.id.lv_message);
        assertEquals("老张", text(at(list, 0), R.id.tv_item_message_name));
        list.performItemClick(null, 0, 0);
        next(messages, ChatActivity.class);
        // Once the chat has been opened, resuming the main screen resets the badge to the read
        // drawable.
        controller.pause().resume();
        assertEquals(R.drawable.footer_message, drawable(main.findViewById(R.id.iv_header_message)));
    }

    static DbChatListBean sender(DbManager db, int uid) {
        try {
            return db.selector(DbChatListBean.class).where("uid", "=", "yinj_" + uid).findFirst();
        } catch (DbException e) {
            // A failed query returns null, so `waitUntil` keeps polling instead of failing.
            return null;
        }
    }
}
