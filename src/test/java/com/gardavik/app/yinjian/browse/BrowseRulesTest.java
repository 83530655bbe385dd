/*
 * Drives the app's browse screens under Robolectric against the stub server, checking paging,
 * collect toggling, bookability and category choice. Each test sets up sellers, services, orders
 * and collections through the server API with the base-class helpers. It then launches or follows
 * activities, uses waitUntil wherever a screen loads or a request answers asynchronously, and
 * compares what the lists, toasts and started intents show with what the server reports. Shared
 * state carries across steps: the current session, the latest toast (cleared on each tap),
 * server.offline, and the static ConstantUtil fields that hold the category choice.
 */
package com.gardavik.app.yinjian.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.AddServceActivity;
import com.gardavik.app.yinjian.activities.ConfirmOrderActivity;
import com.gardavik.app.yinjian.activities.MoreCommentActivity;
import com.gardavik.app.yinjian.activities.MyCollectActivity;
import com.gardavik.app.yinjian.activities.PersonalActivity;
import com.gardavik.app.yinjian.activities.SelectServiceTypeActicity;
import com.gardavik.app.yinjian.activities.ServiceDetailActivity;
import com.gardavik.app.yinjian.activities.ServiceTypeDetailActivity;
import com.gardavik.app.yinjian.bean.GetCollectBean;
import com.gardavik.app.yinjian.bean.GetServiceByuidBean;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the browsing jobs rest on: paging and the last page, collect toggling, bookability, category choice. */
public class BrowseRulesTest extends BrowseTestBase {

    /** Taps "查看更多" until the list says "没有更多服务". */
    static void loadAll(ListView list) {
        // The loop ends only on the footer text. Each round waits for either new rows or that end
        // text, so a click that adds nothing still finishes the loop once the footer switches.
        while (!"没有更多服务".equals(footer(list).getText().toString())) {
            // The row count is taken before the click, so the wait compares against the size the
            // list had before this request.
            int before = rows(list).size();
            footer(list).performClick();
            waitUntil(() -> rows(list).size() > before || "没有更多服务".equals(footer(list).getText().toString()));
        }
    }

    @Test
    public void homeListsPageOnToTheLastPage() {
        // The nanoTime suffix makes every title unique to this run, so rows left by other tests on
        // the same server never match.
        String run = "" + System.nanoTime();
        // The seller's first service plus the ten below give eleven titles, numbered 0 to 10, all
        // in bigcate "2". That category is the one the marketing tab is later queried with as cid
        // 2.
        int seller = newMaster("钱多", "推广方案0-" + run, "99", "2");
        for (int i = 1; i <= 10; i++) addService(seller, "推广方案" + i + "-" + run, "2", "0", "", "");
        int buyer = newUser(newPhone(), "a123456", "小刘");
        session(buyer, "小刘");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView choice = main.findViewById(R.id.lv_home_choice), marketing = main.findViewById(R.id.lv_home_marketing);
        // Both lists show a first page of 10 rows, and 推广方案10 on top shows the newest comes first.
        waitUntil(() -> rows(choice).size() == 10 && rows(marketing).size() == 10);
        assertEquals("推广方案10-" + run, titles(choice).get(0));
        assertEquals("查看更多", footer(choice).getText().toString());

        // 精选 pages by number, the category tabs by the cursor `last`: each ends where the server's list does
        footer(choice).performClick();
        // The second page appends after row 9, so index 10 holds the eleventh and oldest of this
        // run's services.
        waitUntil(() -> rows(choice).size() > 10);
        assertEquals("推广方案0-" + run, titles(choice).get(10));
        loadAll(choice);
        loadAll(marketing);
        List<String> all = new ArrayList<>(), cate = new ArrayList<>();
        // Walks get_jingxuan from page 1 until array() yields an empty list (ret 0), collecting
        // the server's whole order. Each page is fetched twice: once to test for emptiness, once
        // to read it.
        for (int page = 1; array(api("get_jingxuan", "page", page)).size() > 0; page++) {
            for (Object o : array(api("get_jingxuan", "page", page))) all.add(((JsonObject) o).get("title").getAsString());
        }
        // The category list is paged by cursor. The first call passes id "", and each later call
        // passes the previous reply's last, until a reply has ret 0.
        for (JsonObject r = api("get_service_bycate", "cid", 2, "id", ""); r.get("ret").getAsInt() != 0;
             r = api("get_service_bycate", "cid", 2, "id", r.get("last").getAsString())) {
            for (Object o : r.getAsJsonArray("msg")) cate.add(((JsonObject) o).get("title").getAsString());
        }
        // Equal lists mean paging neither dropped nor repeated any row relative to the server.
        assertEquals(all, titles(choice));
        assertEquals(cate, titles(marketing));

        // a collect on the detail reloads 精选 from its first page, back at the row tapped
        PersonalActivity p = openSeller(main, choice, "推广方案3-" + run);
        ServiceDetailActivity d = openService(p, 7);
        tap(d.findViewById(R.id.iv_personal_like));
        waitToast("收藏成功");
        // Pausing and resuming the activity makes 精选 reload, which the wait below sees as the list
        // shrinking back to one page of 10.
        controller.pause().resume();
        waitUntil(() -> rows(choice).size() == 10);
        assertEquals("推广方案10-" + run, titles(choice).get(0));
        assertEquals(R.drawable.xin, drawable(row(choice, 7), R.id.iv_item_home_choice_like));
        // ListView positions count the header, as openSeller's +1 does, so position 8 is data row
        // 7, the row tapped.
        assertEquals(8, choice.getFirstVisiblePosition());
    }

    @Test
    public void collectTogglesAndLoggedOutUsersAreAskedToLogIn() {
        // No session is set before the first taps, so each heart below meets a logged-out user.
        String title = "店铺定位" + System.nanoTime();
        newMaster("冯刚", title, "180", "1");
        MainActivity main = launch(MainActivity.class, null);
        ListView choice = main.findViewById(R.id.lv_home_choice);
        waitUntil(() -> titles(choice).contains(title));
        int at = titles(choice).indexOf(title);
        // The home-list heart answers 请先登录 at once, hence the plain assert. The detail page's
        // heart at the end uses waitToast because its toast comes later.
        tap(row(choice, at).findViewById(R.id.iv_item_home_choice_like));
        assertEquals("请先登录", toast());
        PersonalActivity p = openSeller(main, choice, title);
        tap(p.findViewById(R.id.iv_personal_like));
        assertEquals("请先登录", toast());
        ServiceDetailActivity d = openService(p, 0);
        tap(d.findViewById(R.id.iv_personal_like));
        waitToast("请先登录");

        // logged in, the same heart adds, then cancels
        int buyer = newUser(newPhone(), "a123456", "小周");
        session(buyer, "小周");
        // The same MainActivity is reused after logging in, so the heart is looked up again in the
        // row at the same index.
        View heart = row(choice, at).findViewById(R.id.iv_item_home_choice_like);
        tap(heart);
        waitToast("收藏成功");
        // collections() formats each entry as "seller name: titles", here one seller with one
        // service.
        assertEquals(Arrays.asList("冯刚: " + title), collections(buyer));
        tap(heart);
        waitToast("取消收藏成功");
        // xin2 is the un-liked heart; 精选's liked heart is xin, as the first test checks.
        assertEquals(R.drawable.xin2, drawable(heart));
        assertEquals(new ArrayList<>(), collections(buyer));
        tap(d.findViewById(R.id.iv_personal_like));
        waitToast("收藏成功");
        tap(d.findViewById(R.id.iv_personal_like));
        waitToast("取消收藏成功");
        assertEquals(R.drawable.taoxin_bai, drawable(d.findViewById(R.id.iv_personal_like)));
    }

    @Test
    public void aHeartTapWhoseRequestFailsLeavesTheNextTapAnAdd() {
        String title = "店铺诊断" + System.nanoTime();
        newMaster("褚明", title, "120", "1");
        int buyer = newUser(newPhone(), "a123456", "小褚");
        session(buyer, "小褚");
        ListView choice = launch(MainActivity.class, null).findViewById(R.id.lv_home_choice);
        waitUntil(() -> titles(choice).contains(title));
        View heart = row(choice, titles(choice).indexOf(title)).findViewById(R.id.iv_item_home_choice_like);
        // Setting server.offline makes the heart's request fail. The finally block restores it so
        // later steps and tests reach the server.
        server.offline = true;                                // the network drops
        try {
            tap(heart);
            // The failure is seen only as a log line under tag "yinjian" starting with 请求失败, since
            // no toast is asserted for it.
            waitUntil(() -> ShadowLog.getLogsForTag("yinjian").stream().anyMatch(l -> l.msg.startsWith("请求失败")));
        } finally {
            server.offline = false;                           // and comes back
        }
        // The icon stays un-liked after the failed request, and the next tap must add, not cancel.
        assertEquals(R.drawable.xin2, drawable(heart));
        tap(heart);
        // Waiting for any toast and then asserting its text makes a wrong toast fail the test
        // rather than time out.
        waitUntil(() -> toast() != null);
        assertEquals("收藏成功", toast());
        assertEquals(Arrays.asList("褚明: " + title), collections(buyer));
    }

    @Test
    public void bookingFollowsTheOrderFlagAndADeletedServiceLeavesMyCollections() {
        String title = "客服培训" + System.nanoTime();
        int seller = newMaster("褚红", title, "90", "1");
        int buyer = newUser(newPhone(), "a123456", "小吴");
        session(buyer, "小吴");
        // Closing the seller's order flag on the server is what makes both the seller page and the
        // detail refuse bookings below.
        api("order_flag", "uid", seller, "type", "close");
        MainActivity main = launch(MainActivity.class, null);
        PersonalActivity p = openSeller(main, main.findViewById(R.id.lv_home_choice), title);
        // at() counts headers, so position 0 is the list's first view, the one holding the
        // appointment status.
        assertEquals("当前不可约", text(at(p.findViewById(R.id.lv_personal), 0), R.id.tv_personal_appointment));
        tap(p.findViewById(R.id.btn_personal_order));
        assertEquals("当前用户不可预约", toast());
        ServiceDetailActivity d = openService(p, 0);
        tap(d.findViewById(R.id.btn_service_detail));
        assertEquals("当前用户不可预约", toast());

        // from my collections the detail books once the seller takes orders again
        tap(d.findViewById(R.id.iv_personal_like));
        waitToast("收藏成功");
        // Reopening orders before launching my collections is what lets the detail's button start
        // ConfirmOrderActivity.
        api("order_flag", "uid", seller, "type", "open");
        MyCollectActivity mine = launch(MyCollectActivity.class, null);
        ListView list = mine.findViewById(R.id.lv_my_collect);
        waitUntil(() -> rows(list).size() == 1);
        String id = serviceIds(seller).get(0);
        // Service views in a collection row carry the service id as their view id, so the parsed
        // id finds the one to tap.
        row(list, 0).findViewById(Integer.parseInt(id)).performClick();
        ServiceDetailActivity again = next(mine, ServiceDetailActivity.class);
        waitUntil(() -> again.findViewById(R.id.btn_service_detail).isEnabled());
        tap(again.findViewById(R.id.btn_service_detail));
        next(again, ConfirmOrderActivity.class);

        // the seller deletes it: removing it, the only collection, empties my collections
        api("del_service", "uid", seller, "id", id);
        pull(list);
        // After the pull-to-refresh, the row's service reports isdel "1" once the server's
        // deletion has been reloaded.
        waitUntil(() -> "1".equals(((GetCollectBean.MsgBean) rows(list).get(0)).getServices().get(0).getIsdel()));
        // Tapping a deleted service opens a dialog rather than the detail, and its
        // tv_delete_order_sure confirms removing the collection.
        row(list, 0).findViewById(Integer.parseInt(id)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_order_sure).performClick();
        waitUntil(() -> mine.findViewById(R.id.tv_my_collect_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).size());
        assertEquals(new ArrayList<>(), collections(buyer));
    }

    @Test
    public void aCollectedSellerWithNoServiceLeftCannotBeBooked() {
        int seller = newMaster("卫东", "详情页设计" + System.nanoTime(), "80", "1");
        int buyer = newUser(newPhone(), "a123456", "小卫");
        session(buyer, "小卫");
        // The collection is made straight through the API with an empty service id, collecting the
        // seller rather than one service.
        api("do_collection", "uid", buyer, "puid", seller, "id", "", "type", "add");
        api("del_service", "uid", seller, "id", serviceIds(seller).get(0));   // the seller deletes the only service
        MyCollectActivity mine = launch(MyCollectActivity.class, null);
        ListView list = mine.findViewById(R.id.lv_my_collect);
        waitUntil(() -> rows(list).size() == 1);
        row(list, 0).findViewById(R.id.ll_my_collect_go).performClick();
        PersonalActivity p = next(mine, PersonalActivity.class);
        // The order button is enabled once the seller page has loaded, so the refusal below
        // reflects no service being left, not an unloaded page.
        waitUntil(() -> p.findViewById(R.id.btn_personal_order).isEnabled());
        tap(p.findViewById(R.id.btn_personal_order));
        assertEquals("当前用户不可预约", toast());
    }

    @Test
    public void theServicePickerBooksOnlyTheRowTickedInIt() {
        String run = "" + System.nanoTime();
        // Each seller gets two services, so 预约 on their page opens the picker instead of booking
        // directly.
        int li = newMaster("李娜", "文案撰写" + run, "100", "2");
        addService(li, "详情页文案" + run, "2", "0", "", "");
        int zhang = newMaster("张伟", "产品修图" + run, "100", "3");
        addService(zhang, "主图设计" + run, "3", "0", "", "");
        MainActivity main = launch(MainActivity.class, null);
        ListView choice = main.findViewById(R.id.lv_home_choice);

        PersonalActivity p = openSeller(main, choice, "文案撰写" + run);
        View picker = picker(p);
        ListView rows = picker.findViewById(R.id.lv_service_list);
        // The picker's row 1 is ticked, and btn_service_list_cancle is the button that books, as
        // picked() then reads from the started intent.
        rows.performItemClick(null, 1, 0);
        picker.findViewById(R.id.btn_service_list_cancle).performClick();
        assertEquals(((GetServiceByuidBean.MsgBean.ServicesBean) rows(rows).get(1)).getTitle(), picked(p));

        // another seller's picker starts with no row ticked: 确定 books nothing, then the ticked row
        PersonalActivity z = openSeller(main, choice, "产品修图" + run);
        picker = picker(z);
        rows = picker.findViewById(R.id.lv_service_list);
        // Confirming with nothing ticked starts no activity, which the null next-started intent
        // shows.
        picker.findViewById(R.id.btn_service_list_cancle).performClick();
        assertNull(shadowOf(z).getNextStartedActivity());
        // The picker is reopened and its views fetched again, since each tap of 预约 shows a new
        // popup.
        picker = picker(z);
        rows = picker.findViewById(R.id.lv_service_list);
        rows.performItemClick(null, 0, 0);
        picker.findViewById(R.id.btn_service_list_cancle).performClick();
        assertEquals(((GetServiceByuidBean.MsgBean.ServicesBean) rows(rows).get(0)).getTitle(), picked(z));
    }

    /** Taps 预约 on a seller page with several services; the picker's content. */
    static View picker(PersonalActivity p) {
        // Waiting for the button to be enabled means the seller page has loaded its services.
        waitUntil(() -> p.findViewById(R.id.btn_personal_order).isEnabled());
        tap(p.findViewById(R.id.btn_personal_order));
        // The popup is taken from the application's shadow as the latest one shown, which is the
        // picker just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The title of the service p's confirm-order screen opens for. */
    static String picked(PersonalActivity p) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each booking can be
        // read only once.
        Intent intent = shadowOf(p).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
        return ((GetServiceByuidBean.MsgBean.ServicesBean) intent.getSerializableExtra("service")).getTitle();
    }

    @Test
    public void commentsAndCollectionsPageOn() {
        String title = "数据分析" + System.nanoTime();
        int seller = newMaster("蒋欣", title, "400", "1");
        String id = serviceIds(seller).get(0);
        // Eleven buyers each place, complete and rate an order. The score is i % 5 + 1, so comment
        // 0 and comment 10 both score 1.
        for (int i = 0; i < 11; i++) comment(newUser(newPhone(), "a123456", "买家" + i), seller, id, i % 5 + 1, "评价" + i);
        MoreCommentActivity more = launch(MoreCommentActivity.class, new Intent().putExtra("puid", "" + seller));
        ListView comments = more.findViewById(R.id.lv_more_comment);
        waitUntil(() -> rows(comments).size() == 10);
        // The title counts all 11 comments although only the first page of 10 is shown.
        assertEquals("评论(11)", text(more, R.id.tv_back_title));
        // Comments list newest first, so 评价10 heads the first page.
        assertEquals("评价10", text(row(comments, 0), R.id.tv_more_comment_content));
        footer(comments).performClick();
        waitUntil(() -> rows(comments).size() == 11);
        View oldest = row(comments, 10);
        assertEquals("评价0", text(oldest, R.id.tv_more_comment_content));
        // 评价0 scored 1, so only the first star is the yellow drawable and the second is the grey
        // one.
        assertEquals(R.drawable.huangxingjixng, drawable(oldest, R.id.iv_more_start1));
        assertEquals(R.drawable.huixingxing, drawable(oldest, R.id.iv_more_start2));
        // After the last page the footer is hidden rather than relabelled.
        assertEquals(View.GONE, footer(comments).getVisibility());

        int buyer = newUser(newPhone(), "a123456", "小郑");
        session(buyer, "小郑");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            int s = newMaster("达人" + i, "服务" + i + "-" + title, "50", "1");
            api("do_collection", "uid", buyer, "puid", s, "id", "", "type", "add");
            // Inserting each name at index 0 builds the expected newest-first order of the
            // collections list.
            names.add(0, "达人" + i);
        }
        MyCollectActivity mine = launch(MyCollectActivity.class, null);
        ListView list = mine.findViewById(R.id.lv_my_collect);
        waitUntil(() -> rows(list).size() == 10);
        footer(list).performClick();
        waitUntil(() -> rows(list).size() == 11);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 11; i++) shown.add(text(row(list, i), R.id.tv_my_collect_name));
        assertEquals(names, shown);
    }

    @Test
    public void categoryChoiceTakesAChildOrACustomName() {
        // pick(form, 2) opens category row 2, whose title the detail shows as 网店设计.
        ActivityController<AddServceActivity> form = serviceForm();
        ServiceTypeDetailActivity detail = pick(form, 2);
        assertEquals("网店设计", text(detail, R.id.tv_back_title));
        tap(detail.findViewById(R.id.tv_service_type_detail_save));
        // Saving with the custom field empty is refused with a toast.
        assertEquals("自定义分类不能为空", toast());
        ((EditText) detail.findViewById(R.id.et_service_type_detail_other)).setText("   ");
        // A custom name of only spaces is refused the same way, and the activity stays open.
        tap(detail.findViewById(R.id.tv_service_type_detail_save));
        assertEquals("自定义分类不能为空", toast());
        assertTrue(!detail.isFinishing());
        ((EditText) detail.findViewById(R.id.et_service_type_detail_other)).setText("海报设计");
        tap(detail.findViewById(R.id.tv_service_type_detail_save));
        assertTrue(detail.isFinishing());
        // The form reads the chosen category when it resumes, so pause and resume stand in for
        // returning from the picker.
        form.pause().resume();
        assertEquals("网店设计-海报设计", text(form.get(), R.id.tv_three_type));
        // Row 2 stores bigcate "3" with no child id, and the custom name goes to othercate.
        assertEquals(Arrays.asList("3", "", "海报设计"),
                Arrays.asList(ConstantUtil.bigcateID, ConstantUtil.smallcateID, ConstantUtil.othercate));

        // 大杂烩: no child categories, only a custom name
        ServiceTypeDetailActivity other = pick(form, 3);
        assertEquals("大杂烩", text(other, R.id.tv_back_title));
        assertEquals(View.GONE, other.findViewById(R.id.gridView).getVisibility());
        ((EditText) other.findViewById(R.id.et_service_type_detail_other)).setText("跨境电商");
        tap(other.findViewById(R.id.tv_service_type_detail_save));
        form.pause().resume();
        assertEquals("跨境电商", text(form.get(), R.id.tv_three_type));
        assertEquals(Arrays.asList("", "", "跨境电商"),
                Arrays.asList(ConstantUtil.bigcateID, ConstantUtil.smallcateID, ConstantUtil.othercate));
    }

    /** From the service form, opens the category picker and taps row i. */
    static ServiceTypeDetailActivity pick(ActivityController<AddServceActivity> form, int i) {
        // categories() has already waited for the category list's adapter, so the row click below
        // has rows to hit.
        SelectServiceTypeActicity select = categories(form);
        ((ListView) select.findViewById(R.id.lv_select_service_type)).performItemClick(null, i, i);
        // next() returns the ServiceTypeDetailActivity started by that click.
        return next(select, ServiceTypeDetailActivity.class);
    }
}
