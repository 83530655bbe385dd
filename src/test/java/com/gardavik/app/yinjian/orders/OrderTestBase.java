package com.gardavik.app.yinjian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.app.yinjian.AppTestBase;
import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.OrderDetailActivity;
import com.gardavik.app.yinjian.activities.PayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Set-up through the stub server and the screen steps the order tests share. */
public abstract class OrderTestBase extends AppTestBase {
    static final String PW = "a123456";
    static final String INTRO = "请帮我设计一个店铺标志，风格简洁大方，三天内交稿，谢谢。";

    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private final Map<Activity, Activity> parents = new HashMap<>();

    /** Destroys this test's screens, as Android would once they close, so none keeps listening. */
    @After
    public void destroyScreens() {
        for (Activity a : controllers.keySet().toArray(new Activity[0])) close(a);
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(c.get(), c);
        return c.get();
    }

    /** Opens the screen {@code from} started, checking its class. */
    <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T to = open(cls, intent);
        parents.put(to, from);
        return to;
    }

    /** The finished {@code child} hands its result to the screen that started it and is destroyed. */
    void back(Activity child) {
        waitUntil(child::isFinishing);
        shadowOf(parents.get(child)).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        close(child);
    }

    void close(Activity a) {
        ActivityController<?> c = controllers.remove(a);
        if (c != null) c.pause().stop().destroy();
    }

    Activity parent(Activity child) {
        return parents.get(child);
    }

    ActivityController<?> controller(Activity a) {
        return controllers.get(a);
    }

    /** A tap; xUtils drops a click that comes within 300 ms (of real time) of the previous one, so it waits. */
    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of the error dialog (DialogUtil.hintErrorDialog) once it shows. */
    static String hint() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_error_dialog_content)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static int buyer(String name) {
        return newUser(newPhone(), PW, name);
    }

    static String serviceOf(int seller) {
        return api("get_service_byuid", "puid", seller).getAsJsonObject("msg").getAsJsonArray("services")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    static JsonArray list(int uid, String type, int page) {
        JsonObject r = api("get_orderlist", "uid", uid, "type", type, "page", page);
        return r.get("ret").getAsInt() == 0 ? new JsonArray() : r.getAsJsonArray("msg");
    }

    static String firstId(int uid, String type) {
        return list(uid, type, 1).get(0).getAsJsonObject().get("order_id").getAsString();
    }

    /** The buyer orders num of the seller's service; returns the new order's id. */
    static String order(int buyer, int seller, int num) {
        api("appointservice", "uid", buyer, "id", serviceOf(seller), "num", num, "introduce", INTRO);
        return firstId(buyer, "buy");
    }

    /** An order driven by the server's own actions to flag 2, 3, 4, 7, 8, 9, 10 or 11. */
    static String orderAt(int flag, int buyer, int seller, int num) {
        String id = order(buyer, seller, num);
        if (flag == 4) act("seller_refuse_order", seller, id, "reason", "最近太忙，无法接单");
        if (flag == 2 || flag == 4) return id;
        act("seller_receive_order", seller, id);
        if (flag >= 7) act("buyers_pay_order", buyer, id, "type", 3);
        if (flag == 11) act("buyers_refund_order", buyer, id, "reason", "联系不到达人");
        if (flag >= 8 && flag <= 10) act("seller_complete_order", seller, id);
        if (flag >= 9 && flag <= 10) act("buyers_complete_order", buyer, id);
        if (flag == 10) act("buyers_evaluate_order", buyer, id, "score", 5, "reason", "很好");
        assertEquals(flag + "", flag(id));
        return id;
    }

    /** An order action as uid; returns the server's reply. */
    static JsonObject act(String endpoint, int uid, String id, Object... more) {
        List<Object> kv = new ArrayList<>(Arrays.asList("uid", uid, "id", id));
        kv.addAll(Arrays.asList(more));
        return api(endpoint, kv.toArray());
    }

    static String msg(JsonObject reply) {
        return reply.get("msg").getAsString();
    }

    static JsonObject info(String id) {
        return api("get_orderinfo", "id", id).getAsJsonObject("msg");
    }

    static String flag(String id) {
        return info(id).get("flag").getAsString();
    }

    static JsonObject account(int uid) {
        return api("account_details", "uid", uid, "page", 1);
    }

    static String balance(int uid) {
        return account(uid).get("account").getAsString();
    }

    /** The newest account detail row: its type and amount. */
    static String lastDetail(int uid) {
        JsonObject row = account(uid).getAsJsonArray("msg").get(0).getAsJsonObject();
        return row.get("type").getAsString() + "|" + row.get("price").getAsString();
    }

    /** Gives the buyer a balance of price × num the only way the server gives one: a refunded order. */
    static void fund(int buyer, int seller, int num) {
        act("seller_refund_order", seller, orderAt(11, buyer, seller, num));
    }

    /** Opens the order detail as the buyer ("buy") or seller ("sell") and waits for the state (交易状态) text. */
    OrderDetailActivity detail(int uid, String id, String type, String state) {
        session(uid, "u" + uid);
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("orderId", id).putExtra("type", type));
        waitFor(d, state);
        return d;
    }

    /** Opens the order tab of main and waits for the list (lv_order_buy or lv_order_sell) to hold rows. */
    static ListView orders(MainActivity main, int list, int rows) {
        click(main, R.id.rl_footer_order);
        waitUntil(() -> main.findViewById(list) != null);
        ListView lv = main.findViewById(list);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows + 2);   // and header, footer
        return lv;
    }

    /** Name, job, price and status of the first row of an order list. */
    static String row(ListView lv) {
        View v = lv.getAdapter().getView(1, null, lv);
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.tv_item_order_sell_name, R.id.tv_order_job, R.id.tv_item_order_sell_price, R.id.tv_item_order_sell_type})
            sb.append(sb.length() == 0 ? "" : "|").append(((TextView) v.findViewById(id)).getText());
        return sb.toString();
    }

    /** The buyer opens the pay screen of an accepted order from its detail. */
    PayActivity payScreen(int buyer, String id) {
        OrderDetailActivity d = detail(buyer, id, "buy", "已接单，请付款");
        click(d, R.id.btn_order_detail_pay);
        return follow(d, PayActivity.class);
    }

    static void waitFor(OrderDetailActivity d, String state) {
        waitUntil(() -> ("交易状态：" + state).equals(text(d, R.id.tv_order_detali_type)) && shown(d, R.id.swipeRefreshLayout_order_detail));
    }

    /** In the open reason dialog, picks the listed reason at index (or, with -1, types other) and confirms. */
    static void reason(int index, String other) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (index >= 0) {
            ListView lv = dialog.findViewById(R.id.listView_layout_dialog);
            lv.performItemClick(lv.getAdapter().getView(index, null, lv), index, index);
        } else {
            dialog.findViewById(R.id.rl_cancle_order_reason_3).performClick();
            ((TextView) dialog.findViewById(R.id.et_cancle_order_reason_other)).setText(other);
        }
        dialog.findViewById(R.id.btn_cancle_order_sure).performClick();
    }
}
