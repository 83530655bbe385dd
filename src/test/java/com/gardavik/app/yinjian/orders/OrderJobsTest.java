/*
 * Runs each order job end to end through the app's screens. Each test creates its own seller and
 * buyer, seeds orders at a given flag where needed, opens a session for one side and opens or
 * follows the screens that side would use. Actions are followed by waitUntil or waitFor because
 * the screens update only after server replies arrive. Results are checked twice: on screen, and
 * in the records read back through flag, info, balance and lastDetail.
 */
package com.gardavik.app.yinjian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.BecomeMasterOneActivity;
import com.gardavik.app.yinjian.activities.CompleteOrderActivity;
import com.gardavik.app.yinjian.activities.ConfirmOrderActivity;
import com.gardavik.app.yinjian.activities.MoreCommentActivity;
import com.gardavik.app.yinjian.activities.OrderDetailActivity;
import com.gardavik.app.yinjian.activities.PayActivity;
import com.gardavik.app.yinjian.activities.PayInputPasswordActivity;
import com.gardavik.app.yinjian.activities.ServiceCommentActivity;
import com.gardavik.app.yinjian.activities.ServiceDetailActivity;
import com.gardavik.app.yinjian.bean.DbChatListBean;
import com.gardavik.app.yinjian.fragment.HomeFragment;
import com.gardavik.app.yinjian.utils.App;
import com.google.gson.JsonObject;
import com.hyphenate.chatuidemo.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

/** One test per job of the orders area, each through the app's own screens against the stub server. */
public class OrderJobsTest extends OrderTestBase {

    @Test
    public void job1_orderAServiceFromItsDetail() {
        // The service is priced at 100 per time, so the quantity of 2 reached below gives the
        // total of 200 checked at the end.
        int seller = newMaster("王师傅", "店铺logo设计", "100", "1");
        int buyer = buyer("小李");
        session(buyer, "小李");
        // The order button starts disabled, so the test waits for it to be enabled before tapping.
        ServiceDetailActivity sd = open(ServiceDetailActivity.class, new Intent().putExtra("serviceId", serviceOf(seller)));
        waitUntil(() -> sd.findViewById(R.id.btn_service_detail).isEnabled());
        click(sd, R.id.btn_service_detail);
        ConfirmOrderActivity co = follow(sd, ConfirmOrderActivity.class);
        assertEquals("店铺logo设计", text(co, R.id.tv_confirm_order_title));
        assertEquals("¥ 100元/次", text(co, R.id.tv_confirm_order_price));
        // The quantity starts at 1 and cannot go lower, hence the toast. The taps then go 1+1+1−1
        // = 2.
        click(co, R.id.iv_confirm_order_sub);
        assertEquals("数量不可以减少了", toast());
        click(co, R.id.iv_confirm_order_add);
        click(co, R.id.iv_confirm_order_add);
        click(co, R.id.iv_confirm_order_sub);
        assertEquals("2", text(co, R.id.tv_confirm_order_num));
        // The introduction must be 20 to 300 characters. A short one is refused with a toast and
        // the screen stays open.
        type(co, R.id.et_confirm_order_content, "太短了");
        click(co, R.id.btn_confirm_order_order);
        assertEquals("介绍为20-300字！", toast());
        type(co, R.id.et_confirm_order_content, INTRO);
        click(co, R.id.btn_confirm_order_order);
        // A successful order closes the confirm screen, which is the signal that the request went
        // through.
        waitUntil(co::isFinishing);

        // The new order is the first row of both the buyer's buy list and the seller's sell list.
        String id = firstId(buyer, "buy");
        assertEquals(id, firstId(seller, "sell"));
        JsonObject o = info(id);
        // Flag 2 is the awaiting-acceptance state in OrderRulesTest's table, and the total is 2 ×
        // 100 = 200.
        assertEquals("2|2|200|" + INTRO, flag(id) + "|" + o.get("num").getAsString() + "|"
                + o.get("total").getAsString() + "|" + o.get("introduce").getAsString());
    }

    @Test
    public void job2_orderListsShowEachSideAndFollowChanges_buyerCancels() {
        int seller = newMaster("赵师傅", "详情页设计", "80", "1");
        int buyer = buyer("小钱");
        String id = order(buyer, seller, 1);
        session(buyer, "小钱");
        MainActivity main = open(MainActivity.class, null);
        // Position 0 of the order adapter is a header, so the single order is at position 1.
        ListView buy = orders(main, R.id.lv_order_buy, 1);
        // The row reads as the other side's name, category, price and state, joined by "|".
        assertEquals("赵师傅|运营|服务价格：80/次|已预约，待接单", row(buy));
        waitUntil(() -> shown(main, R.id.ll_order_sell));     // this buyer has sold nothing
        main.findViewById(R.id.ll_order_sell).findViewById(R.id.empty_btn).performClick();
        // On the empty sell tab, the button leads to the become-a-master flow.
        follow(main, BecomeMasterOneActivity.class);

        buy.performItemClick(buy.getAdapter().getView(1, null, buy), 1, 1);
        // Main is paused and stopped as if covered by the detail, so that its restart below can be
        // checked to refresh the list.
        controller(main).pause().stop();
        OrderDetailActivity d = follow(main, OrderDetailActivity.class);
        waitFor(d, "已预约，待接单");
        click(d, R.id.btn_order_detail_cancle);
        // reason(-1, text) types a reason of its own. reason(0, null) and reason(1, null) pick
        // preset reasons, as jobs 3 and 7 show.
        reason(-1, "预算有变");
        waitFor(d, "已取消");
        // Flag 5 is the cancelled state.
        assertEquals("取消原因：预算有变|5", text(d, R.id.tv_order_detali_reason2) + "|" + flag(id));
        close(d);
        controller(main).restart().start().resume();
        // After restart and resume, the buy row is expected to follow the cancel without a manual
        // refresh.
        waitUntil(() -> row(buy).endsWith("|已取消"));

        // The seller's session is opened on a fresh MainActivity, so the buyer's screens are not
        // reused.
        session(seller, "赵师傅");
        MainActivity sm = open(MainActivity.class, null);
        assertTrue(row(orders(sm, R.id.lv_order_sell, 1)).startsWith("小钱|"));
        // The seller has bought nothing, so the buy tab shows its empty state. Its button switches
        // Main to a visible HomeFragment.
        waitUntil(() -> shown(sm, R.id.ll_order_buy));        // nothing bought: go shopping
        sm.findViewById(R.id.ll_order_buy).findViewById(R.id.empty_btn).performClick();
        waitUntil(() -> sm.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
    }

    @Test
    public void job3_sellerAcceptsOrRefuses() {
        int seller = newMaster("孙师傅", "主图设计", "50", "1");
        int buyer = buyer("小孙");
        String a = order(buyer, seller, 1), b = order(buyer, seller, 1);

        // detail opens the given side's detail screen and waits until it shows the given state.
        OrderDetailActivity d = detail(seller, a, "sell", "待接单");
        assertEquals("50/次", text(d, R.id.tv_order_detail_price));
        // For the seller, the pay button is the accept button.
        assertEquals("立即接单", text(d, R.id.btn_order_detail_pay));
        click(d, R.id.btn_order_detail_pay);
        waitFor(d, "已接单，待买家付款");
        // Once accepted, the seller has no buttons left, and the flag moves to 3.
        assertFalse(shown(d, R.id.rl_order_detail_btn));
        assertEquals("3", flag(a));

        d = detail(seller, b, "sell", "待接单");
        // For the seller, the cancel button refuses the order. Preset reason 0 then gives the
        // refusal text checked below.
        click(d, R.id.btn_order_detail_cancle);
        reason(0, null);
        waitFor(d, "已拒单");
        assertEquals("拒单原因：最近太忙，无法接单", text(d, R.id.tv_order_detali_reason2));
        assertFalse(shown(d, R.id.tv_order_detali_reason1));
        assertEquals("4", flag(b));                           // the buyer's cancel: job 2
    }

    @Test
    public void job4_payAnAcceptedOrderFromTheBalance() {
        int seller = newMaster("周师傅", "海报设计", "100", "1");
        int buyer = buyer("小周");
        // fund credits the buyer a multiple of the seller's price: 3 × 100 = 300, the balance
        // shown below. The order at flag 3 with quantity 2 costs 200.
        fund(buyer, seller, 3);
        String id = orderAt(3, buyer, seller, 2);
        PayActivity pay = payScreen(buyer, id);
        assertEquals("需支付200元", text(pay, R.id.tv_pay_total));
        waitUntil(() -> text(pay, R.id.tv_account_balance_yue_money).equals("（剩余300.0元）"));
        click(pay, R.id.btn_pay);
        assertEquals("请选择支付方式！", toast());
        click(pay, R.id.rl_pay_yue);
        click(pay, R.id.btn_pay);
        PayInputPasswordActivity pw = follow(pay, PayInputPasswordActivity.class);
        type(pw, R.id.et_password_pop, "wrong1");
        click(pw, R.id.btn_password_commit_pop);
        // The first wrong password leaves 4 tries. Its dialog is dismissed before the right
        // password is typed.
        assertEquals("支付密码错误，还可以输入4次", hint());
        ShadowDialog.getLatestDialog().dismiss();
        type(pw, R.id.et_password_pop, PW);
        click(pw, R.id.btn_password_commit_pop);
        back(pw);
        // The pay screen was opened from the detail, which is the screen expected to reload once
        // payment returns.
        OrderDetailActivity d = (OrderDetailActivity) parent(pay);
        back(pay);
        waitFor(d, "已付款，待服务");                          // reloaded, with no payment deadline left
        assertFalse(shown(d, R.id.tv_order_detali_reason1));
        // 300 − 200 = 100 is left. The buyer's last balance entry is of kind 2 for 200.
        assertEquals("100|2|200", balance(buyer) + "|" + lastDetail(buyer));
    }

    @Test
    public void job4_theBalancePasswordIsSentOnceAndThePayScreenAnswersPaid() {
        int seller = newMaster("陈师傅", "标志设计", "50", "1");
        int buyer = buyer("小陈");
        fund(buyer, seller, 1);
        PayActivity pay = payScreen(buyer, orderAt(3, buyer, seller, 1));
        click(pay, R.id.rl_pay_yue);
        click(pay, R.id.btn_pay);
        PayInputPasswordActivity pw = follow(pay, PayInputPasswordActivity.class);
        type(pw, R.id.et_password_pop, PW);
        click(pw, R.id.btn_password_commit_pop);
        // The lambda runs on every poll, so the commit button must stay hidden during each one
        // until the password screen finishes.
        waitUntil(() -> {                                     // no second tap while the check, then the payment, run
            assertFalse(shown(pw, R.id.btn_password_commit_pop));
            return pw.isFinishing();
        });
        back(pw);
        assertTrue(pay.isFinishing());
        // The pay screen answers its caller with RESULT_OK and isPay set to true.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("isPay", false));
    }

    @Test
    public void job5_sellerFinishesAndBuyerConfirmsThenTheSellerIsPaid() {
        int seller = newMaster("吴师傅", "店铺装修", "120", "1");
        int buyer = buyer("小吴");
        String id = orderAt(7, buyer, seller, 2);
        OrderDetailActivity s = detail(seller, id, "sell", "已付款，待服务");
        // The seller's pay button marks the service done, moving the order from flag 7 to flag 8.
        click(s, R.id.btn_order_detail_pay);
        waitFor(s, "服务完成，待买家确认");

        OrderDetailActivity d = detail(buyer, id, "buy", "服务完成，请确认");
        click(d, R.id.btn_order_detail_pay);
        CompleteOrderActivity co = follow(d, CompleteOrderActivity.class);
        assertEquals("120元/次", text(co, R.id.tv_complete_order_price));
        // The total is 120 × 2 = 240.
        assertEquals("240", text(co, R.id.tv_complete_order_all_money));
        click(co, R.id.btn_complete_order_commit);
        back(co);
        waitFor(d, "服务完成，请评价");
        assertFalse(shown(d, R.id.tv_order_detali_reason1));
        // Once the buyer confirms, the seller's balance takes the whole 240 as an entry of kind 1.
        assertEquals("240|1|240", balance(seller) + "|" + lastDetail(seller));
    }

    @Test
    public void job6_buyerReviewsAndTheReviewShows() {
        int seller = newMaster("郑师傅", "文案撰写", "60", "1");
        int buyer = buyer("小郑");
        String id = orderAt(9, buyer, seller, 1);
        OrderDetailActivity d = detail(buyer, id, "buy", "服务完成，请评价");
        // The feedback block stays hidden until a review exists.
        assertFalse(shown(d, R.id.ll_order_detail_my_feedback));
        click(d, R.id.btn_order_detail_pay);
        ServiceCommentActivity sc = follow(d, ServiceCommentActivity.class);
        type(sc, R.id.et_service_comment, "交稿准时，沟通顺畅");
        click(sc, R.id.btn_service_comment_commit);
        assertEquals("请选择评价星星", toast());
        click(sc, R.id.iv_service_comment_start4);
        // The text is cleared after a star is chosen, so that the content check is reached on its
        // own.
        type(sc, R.id.et_service_comment, "");
        click(sc, R.id.btn_service_comment_commit);
        assertEquals("请填写评价内容", toast());
        type(sc, R.id.et_service_comment, "交稿准时，沟通顺畅");
        click(sc, R.id.btn_service_comment_commit);
        back(sc);
        waitFor(d, "服务完成，已评价");
        assertTrue(shown(d, R.id.ll_order_detail_my_feedback));
        assertEquals("交稿准时，沟通顺畅", text(d, R.id.tv_order_detail_my_feedback_content));
        // Tapping star 4 lights stars 1 to 4. Star 5 keeps the grey drawable.
        assertEquals(R.drawable.huangxingjixng, star(d, R.id.tv_order_detail_my_feedback_start4));
        assertEquals(R.drawable.huixingxing, star(d, R.id.tv_order_detail_my_feedback_start5));

        MoreCommentActivity mc = open(MoreCommentActivity.class, new Intent().putExtra("puid", seller + ""));
        ListView lv = mc.findViewById(R.id.lv_more_comment);
        // The one review sits at position 1, between the header and the footer.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);   // header, review, footer
        TextView content = lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_more_comment_content);
        assertEquals("交稿准时，沟通顺畅", content.getText().toString());
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, read through its
     * Robolectric shadow. Comparing it with a drawable id tells which star image is shown.
     */
    static int star(OrderDetailActivity d, int id) {
        return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void job7_refundAgreedOrRefused() {
        int seller = newMaster("冯师傅", "视频剪辑", "90", "1");
        int buyer = buyer("小冯");
        // Order a is paid and not yet served, at flag 7. Order b is served and awaiting
        // confirmation, at flag 8. On both, the buyer's cancel button asks for a refund.
        String a = orderAt(7, buyer, seller, 1), b = orderAt(8, buyer, seller, 1);

        OrderDetailActivity d = detail(buyer, a, "buy", "已付款，待服务");
        click(d, R.id.btn_order_detail_cancle);
        reason(1, null);
        waitFor(d, "申请退款中");
        assertEquals("退款原因：未能按时交付服务", text(d, R.id.tv_order_detali_reason2));
        OrderDetailActivity s = detail(seller, a, "sell", "买家申请退款中");
        // On a refund request, the seller's pay button agrees to it.
        click(s, R.id.btn_order_detail_pay);
        waitFor(s, "买家已退款");
        assertFalse(shown(s, R.id.tv_order_detali_reason1));
        // The buyer was never funded, so the refund of 90 is the whole balance. It is an entry of
        // kind 3.
        assertEquals("90|3|90", balance(buyer) + "|" + lastDetail(buyer));
        assertTrue(lastStep(s).startsWith("退款成功："));

        d = detail(buyer, b, "buy", "服务完成，请确认");
        click(d, R.id.btn_order_detail_cancle);
        // Tapping sure before choosing a reason leaves the dialog open.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle_order_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // no reason chosen in this dialog yet
        reason(-1, "效果和说好的不一样");
        waitFor(d, "申请退款中");
        s = detail(seller, b, "sell", "买家申请退款中");
        // The seller refuses the refund with preset reason 0, which moves order b to flag 13.
        click(s, R.id.btn_order_detail_cancle);
        reason(0, null);
        waitFor(s, "卖家拒绝退款客服介入");
        assertEquals("退款原因：效果和说好的不一样", text(s, R.id.tv_order_detali_reason2));
        assertEquals("拒绝原因：买家预期太高", text(s, R.id.tv_order_detali_reason3));
        // The refused refund pays nothing back, so the balance stays at the 90 from order a.
        assertEquals("13|90", flag(b) + "|" + balance(buyer));
    }

    /** The last row of the order detail's trade progress. */
    static String lastStep(OrderDetailActivity d) {
        // Only the last child is read and cast to TextView. With no rows, getChildAt(-1) returns
        // null and the call throws NullPointerException.
        ViewGroup rows = d.findViewById(R.id.ll_order_detail_trade_info);
        return ((TextView) rows.getChildAt(rows.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void job8_deleteAFinishedOrderForOneSideOnly() {
        int seller = newMaster("陈师傅", "品牌策划", "70", "1");
        int buyer = buyer("小陈");
        String id = orderAt(4, buyer, seller, 1);
        // Flag 4 is the refused state. There the buyer's cancel button reads "删除" and deletes the
        // order.
        OrderDetailActivity d = detail(buyer, id, "buy", "达人已拒单");
        assertEquals("删除", text(d, R.id.btn_order_detail_cancle));
        click(d, R.id.btn_order_detail_cancle);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_order_sure).performClick();
        waitUntil(d::isFinishing);
        // The order leaves the buyer's first page, while the seller still has it first.
        assertEquals(0, list(buyer, "buy", 1).size());
        assertEquals(id, firstId(seller, "sell"));
    }

    @Test
    public void job9_callAndChatWithTheOtherSide() throws Exception {
        int seller = newMaster("褚师傅", "摄影修图", "40", "1");
        // The buyer is made with a known phone, so the number the seller dials can be checked.
        String buyerPhone = newPhone();
        int buyer = newUser(buyerPhone, PW, "小褚");
        String id = orderAt(7, buyer, seller, 1);
        // CALL_PHONE is granted, so tapping call starts an ACTION_CALL intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        OrderDetailActivity d = detail(buyer, id, "buy", "已付款，待服务");
        click(d, R.id.ll_order_detail_call);
        Intent call = shadowOf(d).getNextStartedActivity();
        // The buyer dials the seller's number, taken from the order's "sphone" field.
        assertEquals(Intent.ACTION_CALL + " tel:" + info(id).get("sphone").getAsString(), call.getAction() + " " + call.getData());
        click(d, R.id.ll_order_detail_chat);
        // The chat screen starts only after a wait, so the test polls until an activity is queued.
        waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        ChatActivity chat = follow(d, ChatActivity.class);
        // Chat ids are "yinj_" followed by the user id. Opening the chat also stores a local
        // chat-list row with the seller's nickname.
        assertEquals("yinj_" + seller, chat.getIntent().getStringExtra("userId"));
        DbChatListBean row = x.getDb(App.getApp().getDaoConfig()).selector(DbChatListBean.class)
                .where("uid", "=", "yinj_" + seller).findFirst();
        assertEquals("褚师傅", row.getNickname());

        OrderDetailActivity s = detail(seller, id, "sell", "已付款，待服务");
        click(s, R.id.ll_order_detail_call);
        assertEquals("tel:" + buyerPhone, shadowOf(s).getNextStartedActivity().getDataString());
        click(s, R.id.ll_order_detail_chat);
        waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals("yinj_" + buyer, follow(s, ChatActivity.class).getIntent().getStringExtra("userId"));
    }
}
