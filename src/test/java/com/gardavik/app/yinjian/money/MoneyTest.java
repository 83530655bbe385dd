/*
 * Robolectric tests for the money screens and the rest of the app, run from launched activities
 * against a server reached through api. Each test builds its data on the server first (masters,
 * paid or refunded orders, withdrawals), then opens a session, launches a screen and drives it
 * with tap and fill. paid, sale and refunded chain order calls so that a user ends with a known
 * balance. submit and check return the toast a tap leaves behind, and follow waits for a screen
 * that is started only after a server reply. Balances and list rows are read back both from the
 * views and from account_details.
 */
package com.gardavik.app.yinjian.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.app.yinjian.AppTestBase;
import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.AboutMeActivity;
import com.gardavik.app.yinjian.activities.AccountBalanceActivity;
import com.gardavik.app.yinjian.activities.BlacklistActivity;
import com.gardavik.app.yinjian.activities.ChangePhoneActivity;
import com.gardavik.app.yinjian.activities.GuideActivity;
import com.gardavik.app.yinjian.activities.LoginActivity;
import com.gardavik.app.yinjian.activities.MessageActivity;
import com.gardavik.app.yinjian.activities.OrderDetailActivity;
import com.gardavik.app.yinjian.activities.SettingActivity;
import com.gardavik.app.yinjian.activities.TestIdentityActivity;
import com.gardavik.app.yinjian.activities.WithdrawCashActivity;
import com.gardavik.app.yinjian.activities.WithdrawCashCommitActivity;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.fragment.MeFragment;
import com.google.gson.JsonObject;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;


import org.xutils.x;

/** Balance, identity check, withdrawal, messages and the remaining screens, from the app's start. */
public class MoneyTest extends AppTestBase {

    /**
     * Used both as the login password and as the pay password that withdraw_cash checks.
     */
    private static final String PWD = "a123456";
    /**
     * An 18-character identity number, accepted both by the screen and by the server.
     */
    private static final String ID = "330106199001011234";

    // ------------------------------------------------------------ the jobs

    @Test
    public void meTabOpensTheBalanceWithFrozenFeeAndPagedDetails() {
        int me = newMaster("钱师傅", "店铺诊断", "100", "1");
        int other = newMaster("李师傅", "主图设计", "50", "3");
        int buyer = newUser(newPhone(), PWD, "买家甲");
        sale(buyer, me);                                    // 1 买家支付 +100
        int bought = paid(me, other, 1);                    // 2 订单支出 -50
        api("buyers_refund_order", "uid", me, "id", bought, "reason", "不需要了");
        api("seller_refund_order", "uid", other, "id", bought);   // 3 订单退款 +50
        withdraw(me, "30");                                 // 4 提现 -30
        api("review", "uid", me, "pass", 0, "reason", "卡号有误");  // 5 提现失败返款 +30
        // The balance after these steps works out as 100 − 50 + 50 − 30 + 30 − 7 × 1 = 93.
        for (int i = 0; i < 7; i++) withdraw(me, "1");      // 12 rows in all
        // This payment is not completed, so its 100 shows as frozen rather than in the balance.
        paid(buyer, me, 1);                                 // 100 frozen until the buyer confirms
        session(me, "钱师傅");

        MainActivity main = launch(MainActivity.class, null);
        tap(main.findViewById(R.id.rl_footer_me));
        waitUntil(() -> main.findViewById(R.id.rl_me_money).isShown());
        tap(main.findViewById(R.id.rl_me_money));
        AccountBalanceActivity balance = next(main, AccountBalanceActivity.class);
        // The balance loads later, so the test waits for the 93 worked out above.
        waitUntil(() -> text(balance, R.id.tv_account_balance_money).equals("93"));
        assertEquals("账户余额", text(balance, R.id.tv_back_title));
        assertEquals("100", text(balance, R.id.tv_account_balance_frozen));
        assertEquals("1%", text(balance, R.id.tv_account_balance_poundage));
        ListView list = balance.findViewById(R.id.lv_account_balance);
        // The first page holds 10 of the 12 rows, newest first, and the footer offers the rest.
        assertEquals(10, rows(list).getCount());
        assertRow(list, 0, "提现", "-1");
        TextView more = footer(list);
        assertEquals("查看更多", more.getText().toString());
        tap(more);
        waitUntil(() -> rows(list).getCount() == 12);
        // Once every row is loaded, the footer hides.
        assertFalse(more.isShown());
        // Rows 0 to 6 are the seven 1-yuan withdrawals, so the first five entries follow in
        // reverse order from row 7 on.
        assertRow(list, 7, "提现失败返款", "+30");
        assertRow(list, 8, "提现", "-30");
        assertRow(list, 9, "订单退款", "+50");
        assertRow(list, 10, "订单支出", "-50");
        assertRow(list, 11, "买家支付", "+100");
    }

    @Test
    public void firstWithdrawalAsksForTheIdentityFirst() {
        int buyer = refunded();
        session(buyer, "买家乙");
        AccountBalanceActivity balance = launch(AccountBalanceActivity.class, null);
        // The cached user row must exist before the tap, because the balance screen uses it when
        // choosing the next screen.
        waitUntil(() -> text(balance, R.id.tv_account_balance_money).equals("100") && cached(buyer) != null);
        tap(balance.findViewById(R.id.btn_account_balance_withdraw));
        // This buyer has no real name yet, so withdrawing opens the identity screen rather than
        // the withdrawal form.
        TestIdentityActivity identity = next(balance, TestIdentityActivity.class);

        // The trailing space is trimmed: the withdrawal form further on shows "王小明".
        fill(identity, R.id.et_test_identity_realName, "王小明 ");
        fill(identity, R.id.et_test_identity_id, ID);
        tap(identity.findViewById(R.id.btn_test_id_commit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认提交信息，验证后将无法修改", text(dialog, R.id.tv_delete_order_content));
        tap(dialog.findViewById(R.id.tv_delete_order_sure));
        WithdrawCashActivity withdraw = follow(identity, WithdrawCashActivity.class);
        assertEquals("王小明", text(withdraw, R.id.tv_withdraw_cash_name));
        JsonObject user = api("getuserinfo", "uid", buyer).getAsJsonObject("msg");
        assertEquals("1", user.get("smflag").getAsString());
        assertEquals(ID, user.get("identity").getAsString());
        // Besides the server, the local cache must also record the passed check.
        waitUntil(() -> "1".equals(cached(buyer).getSmflag()));
    }

    @Test
    public void withdrawalTakesTheAmountAndReturnsToAFreshBalance() {
        int me = newMaster("钱师傅", "店铺诊断", "100", "1");
        sale(newUser(newPhone(), PWD, "买家丙"), me);
        session(me, "钱师傅");
        AccountBalanceActivity balance = launch(AccountBalanceActivity.class, null);
        waitUntil(() -> text(balance, R.id.tv_account_balance_money).equals("100") && cached(me) != null);
        tap(balance.findViewById(R.id.btn_account_balance_withdraw));
        WithdrawCashActivity withdraw = next(balance, WithdrawCashActivity.class);
        // A master seeded with a real name goes straight to the form, which shows that name.
        assertEquals("钱师傅", text(withdraw, R.id.tv_withdraw_cash_name));
        waitUntil(() -> text(withdraw, R.id.tv_withdraw_cash_money).equals("100"));

        fill(withdraw, R.id.et_withdraw_cash_bank, "6222020200112233445");
        fill(withdraw, R.id.et_withdraw_cash_money, "40");
        fill(withdraw, R.id.et_withdraw_cash_password, PWD);
        // The fee is 1% of the amount: 40 × 1% = 0.40.
        assertEquals("0.40元", text(withdraw, R.id.tv_withdraw_cash_poundage));
        tap(withdraw.findViewById(R.id.btn_withdraw_cash_commit));
        WithdrawCashCommitActivity commit = follow(withdraw, WithdrawCashCommitActivity.class);
        assertEquals("6222020200112233445", text(commit, R.id.tv_withdraw_cash_commit_bank));
        assertEquals("40", text(commit, R.id.tv_withdraw_cash_commit_money));
        // The server takes the 40 as soon as the form is sent, before the commit screen is
        // confirmed.
        assertEquals("60", account(me).get("account").getAsString());

        tap(commit.findViewById(R.id.btn_withdraw_cash_commit));
        // Confirming closes the commit, form and old balance screens together and opens a fresh
        // balance screen.
        assertTrue(commit.isFinishing() && withdraw.isFinishing() && balance.isFinishing());
        AccountBalanceActivity fresh = next(commit, AccountBalanceActivity.class);
        waitUntil(() -> text(fresh, R.id.tv_account_balance_money).equals("60"));
        // The newest row on the fresh screen is this withdrawal.
        assertRow(fresh.findViewById(R.id.lv_account_balance), 0, "提现", "-40");
    }

    @Test
    public void messageIconListsTheConversationsAndOpensAChat() {
        int seller = newMaster("周师傅", "直通车托管", "80", "2");
        int buyer = newUser(newPhone(), PWD, "买家丁");
        int order = paid(buyer, seller, 1);
        session(buyer, "买家丁");
        OrderDetailActivity detail = launch(OrderDetailActivity.class,
                new Intent().putExtra("orderId", order + "").putExtra("type", "buy"));
        waitUntil(() -> !text(detail, R.id.tv_order_detail_name).isEmpty());
        // Opening a chat from the order creates the conversation that the message list then shows.
        tap(detail.findViewById(R.id.ll_order_detail_chat));
        follow(detail, ChatActivity.class);

        MainActivity main = launch(MainActivity.class, null);
        tap(main.findViewById(R.id.ll_header_message));
        MessageActivity messages = next(main, MessageActivity.class);
        assertEquals("消息", text(messages, R.id.tv_back_title));
        ListView list = messages.findViewById(R.id.lv_message);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周师傅", ((TextView) row.findViewById(R.id.tv_item_message_name)).getText().toString());
        assertNotNull(row.findViewById(R.id.civ_item_message_header));
        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(messages).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the seller's uid with the "yinj_" prefix.
        assertEquals("yinj_" + seller, chat.getStringExtra("userId"));
    }

    @Test
    public void blacklistAboutAndGuideScreensShowTheirContent() {
        int uid = newUser(newPhone(), PWD, "黑名单用户");
        // Blocking on the server first is what sends the refresh to the blacklist screen.
        api("block", "uid", uid);
        session(uid, "黑名单用户");
        MainActivity main = launch(MainActivity.class, null);
        tap(main.findViewById(R.id.rl_footer_me));
        waitUntil(() -> main.findViewById(R.id.rl_me_money).isShown());
        MeFragment me = null;
        // The Me tab's fragment is found among the fragment manager's fragments so that its
        // refresh can be called.
        for (Object f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) me = (MeFragment) f;
        me.onRefresh();                                     // the pull-to-refresh gesture
        BlacklistActivity black = follow(main, BlacklistActivity.class);
        assertEquals("账号异常", text(black, R.id.tv_back_title));
        assertTrue(shownText(black).contains("您的账号已被拉黑"));

        SettingActivity setting = launch(SettingActivity.class, null);
        tap(setting.findViewById(R.id.rl_setting_about_me));
        AboutMeActivity about = next(setting, AboutMeActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_back_title));
        assertTrue(shownText(about).contains("找达人，约服务"));

        GuideActivity guide = launch(GuideActivity.class, null);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.guide_pager);
        // The guide has three pages, and the first page's image must be loaded.
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    // ------------------------------------------------------------ the rules

    @Test
    public void withdrawalAmountsAreCheckedAgainstTheBalanceAndPassword() {
        int me = newMaster("钱师傅", "店铺诊断", "100", "1");
        sale(newUser(newPhone(), PWD, "买家戊"), me);
        session(me, "钱师傅");
        WithdrawCashActivity w = launch(WithdrawCashActivity.class, new Intent().putExtra("realname", "钱师傅"));
        waitUntil(() -> text(w, R.id.tv_withdraw_cash_money).equals("100"));

        // These five are caught on the screen, and each one shows its toast at once without
        // waiting for the server.
        assertEquals("银行卡号不能为空", submit(w, "", "10", PWD));
        assertEquals("提现金额不能为空", submit(w, "6222", "", PWD));
        assertEquals("请输入正确的提现金额", submit(w, "6222", ".", PWD));
        assertEquals("提现金额不能大于可提现余额", submit(w, "6222", "100.01", PWD));
        assertEquals("支付密码不能为空", submit(w, "6222", "10", ""));
        // Zero, three decimals and a wrong password pass the screen, and only the server's reply
        // gives these toasts.
        assertEquals("请输入正确的提现金额", submitToServer(w, "6222", "0", PWD));
        assertEquals("请输入正确的提现金额", submitToServer(w, "6222", "1.001", PWD));
        assertEquals("支付密码错误", submitToServer(w, "6222", "10", "a654321"));
        // No rejected submit opens a screen, and the balance stays 100.
        assertNull(shadowOf(w).peekNextStartedActivity());
        assertEquals("100", account(me).get("account").getAsString());
        // The server itself also refuses 100.01 with its own message.
        assertEquals("余额不足", api("withdraw_cash", "uid", me, "bankcard", "6222", "money", "100.01",
                "password", PWD).get("msg").getAsString());

        submit(w, "6222", "100", PWD);                      // the whole balance may go
        follow(w, WithdrawCashCommitActivity.class);
        assertEquals("0", account(me).get("account").getAsString());
    }

    @Test
    public void theFeeIsAPercentOfTheAmountShownBeforeWithdrawing() {
        int me = newMaster("钱师傅", "店铺诊断", "100", "1");
        sale(newUser(newPhone(), PWD, "买家己"), me);
        session(me, "钱师傅");
        WithdrawCashActivity w = launch(WithdrawCashActivity.class, new Intent().putExtra("realname", "钱师傅"));
        waitUntil(() -> text(w, R.id.tv_withdraw_cash_money).equals("100"));
        // With no amount entered, the fee shows as 0.00.
        assertEquals("0.00元", text(w, R.id.tv_withdraw_cash_poundage));
        fill(w, R.id.et_withdraw_cash_money, "88.8");
        // 88.8 × 1% = 0.888 shows rounded to two places as 0.89.
        assertEquals("0.89元", text(w, R.id.tv_withdraw_cash_poundage));
        fill(w, R.id.et_withdraw_cash_money, "0.5");
        // 0.5 × 1% = 0.005 shows as 0.01, not 0.00.
        assertEquals("0.01元", text(w, R.id.tv_withdraw_cash_poundage));
        tap(w.findViewById(R.id.iv_withdraw_cash_why));
        assertEquals("每笔提现将收取提现金额的1%作为手续费，从提现金额中扣除",
                text(ShadowDialog.getLatestDialog(), R.id.tv_hint_error_dialog_content));

        JsonObject reply = api("withdraw_cash", "uid", me, "bankcard", "6222", "money", "88.8", "password", PWD);
        assertEquals("提现申请已提交，手续费0.89元", reply.get("msg").getAsString());
        // The balance drops by the amount alone: 100 − 88.8 = 11.2.
        assertEquals("11.2", account(me).get("account").getAsString());   // the fee comes out of the amount
    }

    @Test
    public void identityIsCheckedOnTheScreenAndByTheServer() {
        int buyer = refunded();
        session(buyer, "买家乙");
        // The server refuses a withdrawal before the identity check has passed.
        assertEquals("请先实名认证", api("withdraw_cash", "uid", buyer, "bankcard", "6222", "money", "1",
                "password", PWD).get("msg").getAsString());
        TestIdentityActivity t = launch(TestIdentityActivity.class, null);
        assertEquals("真实姓名不可以为空", check(t, "", ID));
        assertEquals("身份证号不可以为空", check(t, "王小明", ""));
        // 17 characters is too short, and a final "Y" is rejected.
        assertEquals("身份证号格式不正确", check(t, "王小明", "33010619900101123"));
        assertEquals("身份证号格式不正确", check(t, "王小明", "33010619900101123Y"));
        // A lowercase final "x" passes the screen and reaches the confirmation dialog.
        check(t, "王小明", "33010619900101123x");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_order_cancle));
        // Cancelling that dialog sends nothing, so smflag on the server stays "0".
        assertEquals("0", api("getuserinfo", "uid", buyer).getAsJsonObject("msg").get("smflag").getAsString());

        check(t, "王小明", ID);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_order_sure));
        follow(t, WithdrawCashActivity.class);
        check(t, "王小明", "330106198001011234");           // a second check may not change the identity
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_order_sure));
        waitUntil(() -> "与已认证的身份信息不一致".equals(toast()));
        // The refused second check opens no screen.
        assertNull(shadowOf(t).peekNextStartedActivity());
    }

    @Test
    public void meTabSendsToLoginOrToAddingAPhoneBeforeTheBalance() {
        MainActivity main = launch(MainActivity.class, null);
        tap(main.findViewById(R.id.rl_footer_me));
        waitUntil(() -> main.findViewById(R.id.rl_me_money).isShown());
        tap(main.findViewById(R.id.rl_me_money));
        // With no session, the balance row sends to login.
        next(main, LoginActivity.class);

        int uid = newUser(newPhone(), PWD, "无手机用户");
        session(uid, "无手机用户");
        GetUserInfoBean.MsgBean row = new GetUserInfoBean.MsgBean();   // a cached account without a phone
        row.setUid(uid + "");
        row.setName("无手机用户");
        // A cached row with no phone set is what makes the balance tap lead to adding a phone.
        row.setIs_username(1);
        try {
            db().saveOrUpdate(row);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        MainActivity main2 = launch(MainActivity.class, null);
        tap(main2.findViewById(R.id.rl_footer_me));
        waitUntil(() -> main2.findViewById(R.id.rl_me_money).isShown());
        tap(main2.findViewById(R.id.rl_me_money));
        ChangePhoneActivity add = next(main2, ChangePhoneActivity.class);
        // The phone screen opens in its add mode, shown by the addPhone extra.
        assertEquals("添加手机", add.getIntent().getStringExtra("addPhone"));
    }

    // ------------------------------------------------------------ helpers

    /** A tap, and what the main looper then has to run (toasts, the re-enabling of clicks). */
    private static void tap(View v) {
        click(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new order of seller's first service by buyer, accepted and paid (flag 7); returns its id. */
    private static int paid(int buyer, int seller, int num) {
        // Books the seller's first listed service; num is the quantity ordered.
        int service = api("get_service_self", "uid", seller).getAsJsonArray("msg").get(0).getAsJsonObject().get("id").getAsInt();
        api("appointservice", "uid", buyer, "id", service, "num", num, "introduce", "");
        // The first order on page 1 of the buyer's list is taken as the order just made.
        int id = api("get_orderlist", "uid", buyer, "type", "buy", "page", 1).getAsJsonArray("msg").get(0)
                .getAsJsonObject().get("order_id").getAsInt();
        // The seller must accept the order before it can be paid.
        api("seller_receive_order", "uid", seller, "id", id);
        // Pay type 1 is used when the balance covers the order total, and type 2 otherwise.
        JsonObject pay = api("buyers_pay_order", "uid", buyer, "id", id, "type", buyerHasMoney(buyer, id) ? 1 : 2);
        // The whole reply is the failure message, so a refused payment shows the server's reason.
        assertEquals(pay.toString(), 1, pay.get("ret").getAsInt());
        return id;
    }

    private static boolean buyerHasMoney(int buyer, int order) {
        JsonObject info = api("get_orderinfo", "id", order).getAsJsonObject("msg");
        // Compares the buyer's balance from account_details with the order's total.
        return Double.parseDouble(account(buyer).get("account").getAsString()) >= info.get("total").getAsDouble();
    }

    /** A completed sale: the seller's balance grows by the price. */
    private static void sale(int buyer, int seller) {
        int id = paid(buyer, seller, 1);
        // The seller completes first and then the buyer, and the balance grows only after both.
        api("seller_complete_order", "uid", seller, "id", id);
        api("buyers_complete_order", "uid", buyer, "id", id);
    }

    /** A plain user (no real name yet) whose refunded order left 100 in the balance. */
    private static int refunded() {
        int seller = newMaster("赵师傅", "运营诊断", "100", "1");
        int buyer = newUser(newPhone(), PWD, "买家乙");
        int id = paid(buyer, seller, 1);
        // The refund is asked for by the buyer and then granted by the seller, so the 100 goes
        // back to the buyer's balance.
        api("buyers_refund_order", "uid", buyer, "id", id, "reason", "不需要了");
        api("seller_refund_order", "uid", seller, "id", id);
        return buyer;
    }

    private static void withdraw(int uid, String money) {
        JsonObject r = api("withdraw_cash", "uid", uid, "bankcard", "6222020200112233445", "money", money, "password", PWD);
        // Fails with the full reply unless ret is 1.
        assertEquals(r.toString(), 1, r.get("ret").getAsInt());
    }

    private static JsonObject account(int uid) {
        // Only page 1 is fetched, and callers read its "account" field as the current balance.
        return api("account_details", "uid", uid, "page", 1);
    }

    private static DbManager db() {
        // Opens the app's own database through the application's DaoConfig, so rows written here
        // are the ones the screens read.
        return x.getDb(((MyApplication) RuntimeEnvironment.getApplication()).getDaoConfig());
    }

    private static GetUserInfoBean.MsgBean cached(int uid) {
        try {
            // Any database error gives null, so callers that poll with waitUntil simply try again.
            return db().selector(GetUserInfoBean.MsgBean.class).where("uid", "=", uid).findFirst();
        } catch (Exception e) {
            return null;
        }
    }

    /** Waits for the activity that a server reply makes from start, then starts it. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    private static String submit(WithdrawCashActivity w, String bank, String money, String password) {
        // Resetting first means the returned toast comes from this tap, or is null if the tap
        // showed none.
        ShadowToast.reset();
        fill(w, R.id.et_withdraw_cash_bank, bank);
        fill(w, R.id.et_withdraw_cash_money, money);
        fill(w, R.id.et_withdraw_cash_password, password);
        tap(w.findViewById(R.id.btn_withdraw_cash_commit));
        return toast();
    }

    private static String submitToServer(WithdrawCashActivity w, String bank, String money, String password) {
        submit(w, bank, money, password);
        // Server-side checks answer later, so this waits until some toast is shown.
        waitUntil(() -> toast() != null);
        return toast();
    }

    private static String check(TestIdentityActivity t, String name, String id) {
        // Cleared for the same reason as in submit: the result is only this check's toast, or
        // null.
        ShadowToast.reset();
        fill(t, R.id.et_test_identity_realName, name);
        fill(t, R.id.et_test_identity_id, id);
        tap(t.findViewById(R.id.btn_test_id_commit));
        return toast();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void fill(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews of a screen. */
    private static String shownText(Activity a) {
        StringBuilder sb = new StringBuilder();
        // Walks the whole view tree from the decor view, depth-first.
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Only TextViews that are actually shown are counted, each followed by a newline.
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
    }

    private static ListAdapter rows(ListView list) {
        // The list carries header or footer views, so the wrapped adapter is used to count and
        // build data rows only.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static TextView footer(ListView list) {
        // The footer is the last item of the outer adapter, and its first child is the "查看更多"
        // TextView.
        View f = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return (TextView) ((android.view.ViewGroup) f).getChildAt(0);
    }

    private static void assertRow(ListView list, int i, String type, String money) {
        // Builds the row from the wrapped adapter, so i counts data rows only, with no header
        // offset.
        View row = rows(list).getView(i, null, list);
        assertEquals(type, ((TextView) row.findViewById(R.id.tv_account_balance_type)).getText().toString());
        assertEquals(money, ((TextView) row.findViewById(R.id.tv_account_balance_money)).getText().toString());
    }
}
