/*
 * Helpers for the browse tests: state is built on the server through api calls, and list screens
 * are read back. addService, serviceIds, comment and collections wrap sequences of API calls,
 * relying on the server listing services and collections newest first and marking an empty page
 * with ret 0. The list readers treat a ListView in two ways. rows() goes through the adapter
 * wrapped inside any HeaderViewListAdapter to get data items, while at() and footer() use the full
 * adapter, headers and footer included, and row() bridges the two by adding the header count.
 * tap() clears earlier toasts so toast() and waitToast() see only what that click produced.
 */
package com.gardavik.app.yinjian.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.app.yinjian.AppTestBase;
import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.AddServceActivity;
import com.gardavik.app.yinjian.activities.PersonalActivity;
import com.gardavik.app.yinjian.activities.SelectServiceTypeActicity;
import com.gardavik.app.yinjian.activities.ServiceDetailActivity;
import com.gardavik.app.yinjian.bean.GetJingXuanBean;
import com.gardavik.app.yinjian.bean.GetServiceBycateBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Set-up through the stub server and reading of the list screens, for the browse tests. */
abstract class BrowseTestBase extends AppTestBase {

    /** A further reviewed service of master uid; its id. */
    static String addService(int uid, String title, String bigcate, String mode, String addr, String casepic) {
        // Adds the service through do_service with fixed price and description fields, then review
        // with pass 1 so it is published.
        api("do_service", "uid", uid, "type", "add", "bigcate", bigcate, "smallcate", "", "othercate", "", "title", title,
                "introduce", title + "的介绍", "price", "100", "pricetype", "小时", "servicemode", mode, "modeaddr", addr,
                "casepic", casepic);
        api("review", "uid", uid, "pass", 1);
        // Because serviceIds lists newest first, element 0 is the service just added and reviewed.
        return serviceIds(uid).get(0);
    }

    /** The published service ids of a seller, newest first. */
    static List<String> serviceIds(int uid) {
        List<String> ids = new ArrayList<>();
        for (Object s : api("get_service_byuid", "puid", uid).getAsJsonObject("msg").getAsJsonArray("services")) {
            ids.add(((JsonObject) s).get("id").getAsString());
        }
        return ids;
    }

    /** An order of serviceId runs its course and the buyer comments it. */
    static void comment(int buyer, int seller, String serviceId, int score, String text) {
        // Takes one order through its full course: book, seller accepts, buyer pays with type 2,
        // both sides complete, then the buyer rates it with score and text.
        api("appointservice", "uid", buyer, "id", serviceId, "num", 1, "introduce", "请帮我看看店铺的问题，谢谢。");
        // The first row of the buyer's first buy page is taken as the order just placed.
        String order = ((JsonObject) api("get_orderlist", "uid", buyer, "type", "buy", "page", 1).getAsJsonArray("msg").get(0))
                .get("order_id").getAsString();
        api("seller_receive_order", "uid", seller, "id", order);
        api("buyers_pay_order", "uid", buyer, "id", order, "type", 2);
        api("seller_complete_order", "uid", seller, "id", order);
        api("buyers_complete_order", "uid", buyer, "id", order);
        api("buyers_evaluate_order", "uid", buyer, "id", order, "score", score, "reason", text);
    }

    /** uid's collections on the server: "seller: service titles". */
    static List<String> collections(int uid) {
        List<String> rows = new ArrayList<>();
        // Pages from 1 until array() is empty. Each page is requested twice: once to test its
        // size, once to read it.
        for (int page = 1; array(api("get_collection", "uid", uid, "page", page)).size() > 0; page++) {
            for (Object o : array(api("get_collection", "uid", uid, "page", page))) {
                // Each service title is appended after a space, so one seller with one service
                // reads "name: title".
                String row = ((JsonObject) o).get("name").getAsString() + ":";
                for (Object s : ((JsonObject) o).getAsJsonArray("services")) row += " " + ((JsonObject) s).get("title").getAsString();
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonArray array(JsonObject reply) {
        // A reply with ret 0 stands for an empty page, so an empty array is returned instead of
        // reading msg.
        return reply.get("ret").getAsInt() == 0 ? new JsonArray() : reply.getAsJsonArray("msg");
    }

    static List<String> titles(ListView list) {
        List<String> t = new ArrayList<>();
        for (Object o : rows(list)) {
            // Rows are either 精选 beans or category beans; a row of any other type fails the cast.
            t.add(o instanceof GetJingXuanBean.MsgBean ? ((GetJingXuanBean.MsgBean) o).getTitle()
                    : ((GetServiceBycateBean.MsgBean) o).getTitle());
        }
        return t;
    }

    /** Taps the home row showing title and follows to the seller page. */
    static PersonalActivity openSeller(MainActivity main, ListView list, String title) {
        waitUntil(() -> titles(list).contains(title));
        // One is added because the ListView counts a header at position 0 before the data rows.
        list.performItemClick(null, titles(list).indexOf(title) + 1, 0);
        PersonalActivity p = next(main, PersonalActivity.class);
        // The seller page counts as opened only once its service list has rows.
        waitUntil(() -> !rows(p.findViewById(R.id.lv_personal)).isEmpty());
        return p;
    }

    /** Taps service row i of the seller page and follows to the loaded detail. */
    static ServiceDetailActivity openService(PersonalActivity p, int i) {
        row(p.findViewById(R.id.lv_personal), i).findViewById(R.id.ll_personal_need).performClick();
        ServiceDetailActivity d = next(p, ServiceDetailActivity.class);
        waitUntil(() -> d.findViewById(R.id.btn_service_detail).isEnabled());
        return d;
    }

    /** The data rows of a list. */
    static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        Adapter a = list.getAdapter();
        // Unwrapping keeps headers and the footer out of the data rows, and a missing adapter
        // yields an empty list.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) rows.add(a.getItem(i));
        return rows;
    }

    static View row(ListView list, int i) {
        // Adding the header count turns a data index into the ListView position at() expects.
        return at(list, i + list.getHeaderViewsCount());
    }

    /** The view at adapter position i (header and footer included); -1 is the last. */
    static View at(ListView list, int i) {
        Adapter a = list.getAdapter();
        // A negative i counts back from the end, so -1 is count - 1, the footer view. getView with
        // no view to recycle builds a fresh view from current data.
        return a.getView(i < 0 ? a.getCount() + i : i, null, list);
    }

    static TextView footer(ListView list) {
        // The footer's text is its first child.
        return (TextView) ((ViewGroup) at(list, -1)).getChildAt(0);
    }

    /** Pulls the list down far enough to refresh. */
    static void pull(ListView list) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // The y coordinate goes 100, 400, 700, 700, because min caps the last move at 700,
            // making a 600-pixel downward drag.
            list.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), actions[i], 100, Math.min(100 + 300 * i, 700), 0));
        }
    }

    static ActivityController<AddServceActivity> serviceForm() {
        return Robolectric.buildActivity(AddServceActivity.class, new Intent().putExtra("title", "添加服务")).setup();
    }

    /** The category picker opened from the service form, loaded. */
    static SelectServiceTypeActicity categories(ActivityController<AddServceActivity> form) {
        tap(form.get().findViewById(R.id.rl_three_type));
        SelectServiceTypeActicity select = next(form.get(), SelectServiceTypeActicity.class);
        // A non-null adapter means the category list has loaded.
        waitUntil(() -> ((ListView) select.findViewById(R.id.lv_select_service_type)).getAdapter() != null);
        return select;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static List<String> texts(View v, int... ids) {
        List<String> t = new ArrayList<>();
        for (int id : ids) t.add(text(v, id));
        return t;
    }

    static int viewnum(int seller) {
        return api("get_service_byuid", "puid", seller).getAsJsonObject("msg").get("viewnum").getAsInt();
    }

    static int drawable(View v, int id) {
        return drawable(v.findViewById(id));
    }

    static int drawable(View image) {
        // Comparing drawables by the resource id they were created from lets tests check which
        // icon a view shows.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Clicks v after forgetting earlier toasts. */
    static void tap(View v) {
        // Resetting first means a toast left from an earlier step can never satisfy a later check.
        ShadowToast.reset();
        click(v);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        // Polls until the latest toast matches text exactly.
        waitUntil(() -> text.equals(toast()));
    }
}
