package com.gardavik.app.yinjian.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Set-up through the stub server and reading of the list screens, for the browse tests. */
abstract class BrowseTestBase extends AppTestBase {

    /** A further reviewed service of master uid; returns its id. */
    static String addService(int uid, String title, String bigcate, String mode, String addr, String casepic) {
        api("do_service", "uid", uid, "type", "add", "bigcate", bigcate, "smallcate", "", "othercate", "", "title", title,
                "introduce", title + "的介绍", "price", "100", "pricetype", "小时", "servicemode", mode, "modeaddr", addr,
                "casepic", casepic);
        api("review", "uid", uid, "pass", 1);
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

    /** A buyer orders service id, the order runs its course, and the buyer leaves a comment. */
    static void comment(int buyer, int seller, String serviceId, int score, String text) {
        api("appointservice", "uid", buyer, "id", serviceId, "num", 1, "introduce", "请帮我看看店铺的问题，谢谢。");
        String order = ((JsonObject) api("get_orderlist", "uid", buyer, "type", "buy", "page", 1).getAsJsonArray("msg").get(0))
                .get("order_id").getAsString();
        api("seller_receive_order", "uid", seller, "id", order);
        api("buyers_pay_order", "uid", buyer, "id", order, "type", 2);
        api("seller_complete_order", "uid", seller, "id", order);
        api("buyers_complete_order", "uid", buyer, "id", order);
        api("buyers_evaluate_order", "uid", buyer, "id", order, "score", score, "reason", text);
    }

    /** What the server holds for uid's collections: "seller name: service titles". */
    static List<String> collections(int uid) {
        List<String> rows = new ArrayList<>();
        for (int page = 1; ; page++) {
            JsonObject r = api("get_collection", "uid", uid, "page", page);
            if (r.get("ret").getAsInt() == 0) return rows;
            for (Object o : r.getAsJsonArray("msg")) {
                JsonObject p = (JsonObject) o;
                StringBuilder sb = new StringBuilder(p.get("name").getAsString() + ":");
                for (Object s : p.getAsJsonArray("services")) sb.append(' ').append(((JsonObject) s).get("title").getAsString());
                rows.add(sb.toString());
            }
        }
    }

    static JsonArray array(JsonObject reply) {
        return reply.get("ret").getAsInt() == 0 ? new JsonArray() : reply.getAsJsonArray("msg");
    }

    /** The data rows of a list (header and footer rows left out). */
    static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<>();
        Adapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) rows.add(a.getItem(i));
        return rows;
    }

    /** The row view of data position i, as the list binds it. */
    static View row(ListView list, int i) {
        int p = i + list.getHeaderViewsCount();
        return list.getAdapter().getView(p, null, list);
    }

    /** The text of an XListView's footer (what the user sees below the last row). */
    static TextView footer(ListView list) {
        Adapter a = list.getAdapter();
        return (TextView) ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0);
    }

    /** Pulls the list down far enough to refresh. */
    static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 400, 700, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            list.onTouchEvent(e);
            e.recycle();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int drawable(View v, int id) {
        return drawable(v.findViewById(id));
    }

    static int drawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Clicks v after forgetting earlier toasts; xUtils drops an @Event click within 300 ms of the last one. */
    static void tap(View v) {
        ShadowToast.reset();
        try {
            Thread.sleep(320);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast is text. */
    static void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }
}
