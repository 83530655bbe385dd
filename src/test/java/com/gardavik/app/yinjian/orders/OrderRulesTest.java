/*
 * Checks the rules the order jobs rely on: which buttons each side gets in each state, the
 * server's refusals, how balances move, ten-per-page list loading, and the input checks on the
 * confirm and pay screens. Most tests drive the server directly through act and api, then read
 * results back through msg, flag, balance and account, and use screens only where a rule shows on
 * one. Each test makes its own users, so tests share no orders. actions turns a detail screen's
 * buttons into one string, so a whole state can be compared against a row of the table.
 */
package com.gardavik.app.yinjian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.ConfirmOrderActivity;
import com.gardavik.app.yinjian.activities.FindPasswordActivity;
import com.gardavik.app.yinjian.activities.LoginActivity;
import com.gardavik.app.yinjian.activities.OrderDetailActivity;
import com.gardavik.app.yinjian.activities.PayActivity;
import com.gardavik.app.yinjian.activities.PayInputPasswordActivity;
import com.gardavik.app.yinjian.activities.PersonalActivity;
import com.gardavik.app.yinjian.activities.SettingActivity;
import com.gardavik.app.yinjian.bean.GetJingXuanBean;
import com.gardavik.app.yinjian.bean.GetOrderlistBean;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.MsgID;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The rules the order jobs rest on: each state's actions, the server's refusals, money, paging, input checks. */
public class OrderRulesTest extends OrderTestBase {

    /** Labels of the two buttons ("" when hidden) and which of chat and call show, for one side of an order. */
    static String actions(OrderDetailActivity d) {
        // A button counts only when both it and its bar are shown. Chat and call count only when
        // their shared container is shown. For flag 7 on the buyer side the result is
        // "申请退款||chat+call".
        boolean bar = shown(d, R.id.rl_order_detail_btn), chat = shown(d, R.id.ll_order_detail_chat_call);
        return (bar && shown(d, R.id.btn_order_detail_cancle) ? text(d, R.id.btn_order_detail_cancle) : "") + "|"
                + (bar && shown(d, R.id.btn_order_detail_pay) ? text(d, R.id.btn_order_detail_pay) : "") + "|"
                + (chat && shown(d, R.id.ll_order_detail_chat) ? "chat" : "")
                + (chat && shown(d, R.id.ll_order_detail_call) ? "+call" : "");
    }

    @Test
    public void eachStateOffersEachSideItsActions() {
        int seller = newMaster("蒋师傅", "包装设计", "10", "1");
        int buyer = buyer("小蒋");
        String[][] table = {   // flag, buyer's state and actions, seller's state and actions
                {"2", "已预约，待接单", "取消订单||", "待接单", "拒单|立即接单|"},
                {"3", "已接单，请付款", "取消订单|立即支付|chat", "已接单，待买家付款", "||chat"},
                {"4", "达人已拒单", "删除||chat", "已拒单", "删除||chat"},
                {"5", "已取消", "删除||chat", "买家已取消", "||chat"},
                {"7", "已付款，待服务", "申请退款||chat+call", "已付款，待服务", "|服务完成|chat+call"},
                {"8", "服务完成，请确认", "申请退款|确认完成|chat+call", "服务完成，待买家确认", "||chat+call"},
                {"9", "服务完成，请评价", "|立即评价|chat+call", "服务完成，待买家评价", "删除||chat+call"},
                {"10", "服务完成，已评价", "删除||chat+call", "服务完成，已评价", "删除||chat+call"},
                {"11", "申请退款中", "||chat+call", "买家申请退款中", "拒绝|同意|chat+call"},
                {"12", "已退款", "删除||chat+call", "买家已退款", "||chat+call"},
                {"13", "卖家拒绝退款客服介入", "||chat+call", "卖家拒绝退款客服介入", "||chat+call"}};
        for (String[] row : table) {
            int flag = Integer.parseInt(row[0]);
            // Flags 5, 12 and 13 are not seeded directly. Flag 5 comes from flag 2 plus the
            // buyer's cancel, and flags 12 and 13 come from flag 11 plus the seller's refund or
            // refusal.
            String id = orderAt(flag == 5 ? 2 : flag >= 12 ? 11 : flag, buyer, seller, 1);
            if (flag == 5) act("buyers_cancel_order", buyer, id, "reason", "谢谢您，我的问题已经解决。");
            if (flag == 12) act("seller_refund_order", seller, id);
            if (flag == 13) act("seller_norefund_order", seller, id, "reason", "买家预期太高");
            assertEquals(row[2], actions(detail(buyer, id, "buy", "" + row[1])));
            OrderDetailActivity s = detail(seller, id, "sell", "" + row[3]);
            // The flag is included in the message so that a failure names the row of the table.
            assertEquals("flag " + flag, row[4], actions(s));
            // At flag 13, the last progress row starts with the customer-service entry.
            if (flag == 13) assertTrue(OrderJobsTest.lastStep(s).startsWith("客服介入："));
        }
    }

    @Test
    public void serverRefusesAWrongStateAStrangerOrTheWrongSide() {
        int seller = newMaster("沈师傅", "直播策划", "200", "2");
        int buyer = buyer("小沈"), stranger = buyer("路人");
        String id = order(buyer, seller, 1);
        // Two refusals are checked: "no right to act on this order" for a wrong user, and "state
        // changed, refresh and retry" for a wrong state.
        String deny = "您无权操作此订单", stale = "订单状态已改变，请刷新后再试";
        assertEquals(deny, msg(act("seller_receive_order", buyer, id)));                 // the wrong side
        assertEquals(deny, msg(act("buyers_cancel_order", stranger, id, "reason", "x")));
        // Paying before acceptance is refused as stale. After acceptance the same call returns ret
        // 1, and a repeat is stale again.
        assertEquals(stale, msg(act("buyers_pay_order", buyer, id, "type", 3)));        // not accepted yet
        act("seller_receive_order", seller, id);
        assertEquals(1, act("buyers_pay_order", buyer, id, "type", 3).get("ret").getAsInt());
        assertEquals(stale, msg(act("buyers_pay_order", buyer, id, "type", 3)));        // paid once only
        assertEquals(stale, msg(act("buyers_evaluate_order", buyer, id, "score", 5, "reason", "好")));
        // A paid order cannot be deleted.
        assertEquals("订单当前不可删除", msg(act("del_order", buyer, id)));
        act("seller_complete_order", seller, id);
        act("buyers_complete_order", buyer, id);
        // A score of 6 is refused with the choose-stars message.
        assertEquals("请选择评价星星", msg(act("buyers_evaluate_order", buyer, id, "score", 6, "reason", "好")));
        // A seller cannot book their own service.
        assertEquals("不能预约自己的服务", msg(act("appointservice", seller, serviceOf(seller), "num", 1, "introduce", INTRO)));

        // A screen left open on an old state: the tap is refused, and a pull to refresh shows the new state.
        String other = order(buyer, seller, 1);
        OrderDetailActivity d = detail(buyer, other, "buy", "已预约，待接单");
        // The server refuses the order behind the open screen, so the buyer's cancel tap meets the
        // stale refusal until onRefresh reloads the detail.
        act("seller_refuse_order", seller, other, "reason", "最近太忙，无法接单");
        click(d, R.id.btn_order_detail_cancle);
        reason(0, null);
        waitUntil(() -> stale.equals(toast()));
        d.onRefresh();
        waitFor(d, "达人已拒单");
        assertEquals("4", flag(other));
    }

    @Test
    public void aDetailThatFailedToLoadCanBePulledAgainAndAClosedOneNoLongerReloads() {
        int seller = newMaster("褚师傅", "名片设计", "40", "1");
        int buyer = buyer("小褚");
        String id = orderAt(3, buyer, seller, 1);
        session(buyer, "小褚");
        // The finally block turns the server back online even if the wait fails, so later tests
        // are not left offline.
        server.offline = true;                                // the network is down as the detail opens
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("orderId", id).putExtra("type", "buy"));
        try {
            waitUntil(() -> !shown(d, R.id.gifView));
        } finally {
            server.offline = false;
        }
        // After the failed load, the pull-to-refresh layout is still shown, so onRefresh can
        // retry.
        assertTrue(shown(d, R.id.swipeRefreshLayout_order_detail));   // there to pull
        d.onRefresh();
        waitFor(d, "已接单，请付款");
        close(d);
        // Firing the refresh message after close leaves the detail as it was, so a closed detail
        // does not reload.
        MsgCenter.fireNull(MsgID.ORDER_DETAIL_REFERSH);       // as a payment from another detail does
        assertTrue(shown(d, R.id.swipeRefreshLayout_order_detail));   // the closed detail does not reload
    }

    @Test
    public void balancesMoveByTheOrderTotal() {
        int seller = newMaster("韩师傅", "数据分析", "33.3", "3");
        int buyer = buyer("小韩");
        // fund credits 2 × 33.3 = 66.6, while the order costs 3 × 33.3 = 99.9.
        fund(buyer, seller, 2);
        String id = orderAt(3, buyer, seller, 3);            // total 99.9, more than the balance of 66.6
        PayActivity pay = payScreen(buyer, id);
        waitUntil(() -> shown(pay, R.id.tv_account_balance_yue_explain));
        assertEquals("（剩余66.6元）", text(pay, R.id.tv_account_balance_yue_money));
        // With too little balance, the balance row is disabled and its explanation shows. A direct
        // request with type 1 is refused the same way.
        assertFalse(pay.findViewById(R.id.rl_pay_yue).isEnabled());
        assertEquals("余额不足", msg(act("buyers_pay_order", buyer, id, "type", 1)));
        assertEquals("66.6", balance(buyer));

        // One more 33.3 brings the balance to exactly 99.9, so the same request now succeeds and
        // leaves 0.
        fund(buyer, seller, 1);
        assertEquals("支付成功", msg(act("buyers_pay_order", buyer, id, "type", 1)));
        assertEquals("0|2|99.9", balance(buyer) + "|" + lastDetail(buyer));
        // After payment the seller's balance is unchanged and the 99.9 sits in "frozen".
        // Confirmation moves it to the balance and frozen drops to 0.
        assertEquals("99.9", account(seller).get("frozen").getAsString());   // held until the buyer confirms
        act("seller_complete_order", seller, id);
        act("buyers_complete_order", buyer, id);
        assertEquals("99.9|1|99.9|0", balance(seller) + "|" + lastDetail(seller) + "|" + account(seller).get("frozen").getAsString());
    }

    @Test
    public void listsLoadTenAtATimeAndRefreshFromTheFirstPage() {
        int seller = newMaster("杨师傅", "客服外包", "5", "4");
        int buyer = buyer("小杨");
        // Eleven orders fill the first page of 10 and leave 1 for the second.
        for (int i = 0; i < 11; i++) order(buyer, seller, 1);
        session(buyer, "小杨");
        ListView lv = orders(open(MainActivity.class, null), R.id.lv_order_buy, 10);
        // Adapter positions are header 0, rows 1 to 10 and footer 11. The footer's first child
        // holds its text.
        TextView footer = (TextView) ((ViewGroup) lv.getAdapter().getView(11, null, lv)).getChildAt(0);
        assertEquals("查看更多", footer.getText().toString());
        footer.performClick();
        // 13 = header + 11 rows + footer, and the footer then says there is no more.
        waitUntil(() -> lv.getAdapter().getCount() == 13);
        assertEquals("没有更多服务", footer.getText().toString());

        String newest = order(buyer, seller, 1);
        long t = SystemClock.uptimeMillis();
        // A down at y 100 dragged to 600 and released is a pull-down that triggers the list's
        // refresh.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        // A refresh reloads only page 1: header + 10 + footer = 12, with the newest order first at
        // position 1.
        waitUntil(() -> lv.getAdapter().getCount() == 12
                && newest.equals(((GetOrderlistBean.MsgBean) lv.getAdapter().getItem(1)).getOrder_id()));
        assertEquals("查看更多", footer.getText().toString());
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgain() {
        int seller = newMaster("姜师傅", "客服外包", "5", "4");
        int buyer = buyer("小姜");
        for (int i = 0; i < 11; i++) order(buyer, seller, 1);
        session(buyer, "小姜");
        ListView lv = orders(open(MainActivity.class, null), R.id.lv_order_buy, 10);
        TextView footer = (TextView) ((ViewGroup) lv.getAdapter().getView(11, null, lv)).getChildAt(0);
        // finally restores the network even if no failure is logged, so the retry and later tests
        // run online.
        server.offline = true;                                // the network drops
        try {
            footer.performClick();
            // The failed request is recognised by a "请求失败" log under the "yinjian" tag.
            waitUntil(() -> ShadowLog.getLogsForTag("yinjian").stream().anyMatch(l -> l.msg.startsWith("请求失败")));
        } finally {
            server.offline = false;                           // and comes back
        }
        footer.performClick();
        // The wait ends on either outcome, so a skipped page shows up as a failed count rather
        // than as a timeout.
        waitUntil(() -> lv.getAdapter().getCount() == 13 || "没有更多服务".equals(footer.getText().toString()));
        // 13 means the retry fetched page 2 again. A page counter moved past it would have given
        // no new rows.
        assertEquals(13, lv.getAdapter().getCount());
    }

    @Test
    public void orderTabsAndHeartsFollowTheAccountThatLogsInOrOut() {
        // The nanoTime suffix makes the title unique, so the heart check finds this service among
        // the others in 精选.
        String title = "店铺logo设计" + System.nanoTime(), phone = newPhone();
        int seller = newMaster("王师傅", title, "100", "1"), buyer = newUser(phone, PW, "小李");
        order(buyer, seller, 1);
        api("do_collection", "uid", buyer, "puid", seller, "id", serviceOf(seller), "type", "add");
        session(seller, "王师傅");
        MainActivity main = open(MainActivity.class, null);
        ListView choice = main.findViewById(R.id.lv_home_choice);
        assertTrue(row(orders(main, R.id.lv_order_sell, 1)).startsWith("小李|"));

        click(main, R.id.rl_footer_me);
        waitUntil(() -> main.findViewById(R.id.rl_me_become_setting) != null);
        click(main, R.id.rl_me_become_setting);
        click(follow(main, SettingActivity.class), R.id.btn_setting_exit_login);
        // Pause and resume make Main read the session again. After logout both order tabs show
        // their empty states.
        controller(main).pause().resume();
        waitUntil(() -> shown(main, R.id.ll_order_buy) && shown(main, R.id.ll_order_sell));

        click(main, R.id.tv_me_name);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, PW);
        click(login, R.id.btn_login_login);
        waitUntil(login::isFinishing);
        controller(main).pause().resume();
        // Logged in as the buyer, the buy tab shows the order and the sell tab is empty.
        assertEquals("王师傅|运营|服务价格：100/次|已预约，待接单", row(orders(main, R.id.lv_order_buy, 1)));
        waitUntil(() -> shown(main, R.id.ll_order_sell));
        waitUntil(() -> {   // the 精选 heart of the service 小李 collected is lit
            // The loop skips position 0 and the last position, the header and footer around the
            // services.
            for (int i = 1; i < choice.getAdapter().getCount() - 1; i++) {
                if (title.equals(((GetJingXuanBean.MsgBean) choice.getAdapter().getItem(i)).getTitle())) {
                    ImageView heart = choice.getAdapter().getView(i, null, choice).findViewById(R.id.iv_item_home_choice_like);
                    return shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.xin;
                }
            }
            return false;
        });
    }

    @Test
    public void confirmOrderChecksLoginTextAndWhetherTheSellerTakesOrders() {
        int seller = newMaster("朱师傅", "短视频脚本", "30", "1");
        int buyer = buyer("小朱");
        PersonalActivity page = open(PersonalActivity.class, new Intent().putExtra("puid", seller + "").putExtra("name", "朱师傅"));
        waitUntil(() -> page.findViewById(R.id.btn_personal_order).isEnabled());
        click(page, R.id.btn_personal_order);
        ConfirmOrderActivity co = follow(page, ConfirmOrderActivity.class);
        assertEquals("短视频脚本", text(co, R.id.tv_confirm_order_title));
        assertEquals("¥ 30元/次", text(co, R.id.tv_confirm_order_price));
        TextView et = co.findViewById(R.id.et_confirm_order_content);
        et.setText(INTRO);
        // The introduction is already valid, so the only thing that stops the order here is being
        // logged out.
        click(co, R.id.btn_confirm_order_order);             // logged out: to the login screen, this one stays
        follow(co, LoginActivity.class);
        assertFalse(co.isFinishing());

        session(buyer, "小朱");
        et.setText("");
        click(co, R.id.btn_confirm_order_order);
        assertEquals("介绍不可以为空", toast());
        // 19 characters is one below the lower bound. The 20 characters used below are the
        // shortest accepted.
        et.setText(INTRO.substring(0, 19));
        click(co, R.id.btn_confirm_order_order);
        assertEquals("介绍为20-300字！", toast());
        et.setText(new String(new char[301]).replace('\0', '字'));
        assertEquals(300, et.length());                       // the field takes no more than 300
        et.setText(INTRO.substring(0, 20));
        // With the seller's ordering closed, the order is refused and none is created. Reopening
        // lets the same tap succeed at 30 × 1 = 30.
        api("order_flag", "uid", seller, "type", "close");
        click(co, R.id.btn_confirm_order_order);
        waitUntil(() -> "当前用户不可预约".equals(toast()));
        assertEquals(0, list(buyer, "buy", 1).size());
        api("order_flag", "uid", seller, "type", "open");
        click(co, R.id.btn_confirm_order_order);
        waitUntil(co::isFinishing);
        assertEquals("30", info(firstId(seller, "sell")).get("total").getAsString());
    }

    @Test
    public void payPasswordLockAndTheBillingStandIns() {
        int seller = newMaster("秦师傅", "美工外包", "25", "1");
        int buyer = buyer("小秦");
        String a = orderAt(3, buyer, seller, 1), b = orderAt(3, buyer, seller, 1), c = orderAt(3, buyer, seller, 1);

        // WeChat: the sign is fetched and the stand-in never pays; a pay screen that was closed does not pay later.
        PayActivity pay = payScreen(buyer, a);
        // The first spinner belongs to the balance load. Waiting it out means the next spinner to
        // clear belongs to the WeChat sign request.
        waitUntil(() -> !shown(pay, R.id.gifView));          // the balance is in: the spinner below is the sign's
        click(pay, R.id.rl_pay_weixin);
        click(pay, R.id.btn_pay);
        waitUntil(() -> !shown(pay, R.id.gifView));
        click(pay, R.id.ll_back);
        back(pay);
        PayActivity payB = payScreen(buyer, b);
        // Only the open pay screen, for order b, reacts to WeChat success. Order a's screen was
        // closed, so a stays at flag 3.
        MsgCenter.fireNull(MsgID.WeixinSuccess);              // a test alone reports WeChat success
        back(payB);
        assertEquals("3|7", flag(a) + "|" + flag(b));

        // Alipay: answers unpaid through its worker thread; paid only when a test says so, and not from the balance.
        PayActivity payC = payScreen(buyer, c);
        click(payC, R.id.rl_pay_zhifubao);
        click(payC, R.id.btn_pay);
        // Without the flag, the Alipay tap ends in "payment cancelled" and the order stays at flag
        // 3.
        waitUntil(() -> "支付已取消".equals(toast()));
        assertEquals("3", flag(c));
        // The flag is static, so finally resets it to keep later tests unpaid.
        PayTask.paidForTests = true;
        try {
            click(payC, R.id.btn_pay);
            back(payC);
        } finally {
            PayTask.paidForTests = false;
        }
        // The buyer was never funded and the balance stays at 0, so the Alipay payment did not
        // come from the balance.
        assertEquals("7|0", flag(c) + "|" + balance(buyer));

        // The balance password: empty, then locked after the fifth wrong try, with the way to reset it.
        PayActivity payA = payScreen(buyer, a);
        click(payA, R.id.rl_pay_yue);
        click(payA, R.id.btn_pay);
        PayInputPasswordActivity pw = follow(payA, PayInputPasswordActivity.class);
        click(pw, R.id.btn_password_commit_pop);
        assertEquals("密码不能为空！", toast());
        // Four wrong checks through the API plus one through the screen make five. That fifth
        // wrong try locks the password.
        for (int i = 0; i < 4; i++) api("check_password", "uid", buyer, "password", "bad");
        type(pw, R.id.et_password_pop, "bad");
        click(pw, R.id.btn_password_commit_pop);
        assertEquals("支付密码已被锁定，请3小时后再试或换一种方式支付！", hint());
        // The dialog's forgot-password link opens FindPasswordActivity, and order a stays unpaid
        // at flag 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_error_dialog_forget_pasword).performClick();
        follow(pw, FindPasswordActivity.class);
        assertEquals("3", flag(a));
    }
}
