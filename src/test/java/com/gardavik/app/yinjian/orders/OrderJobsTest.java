package com.gardavik.app.yinjian.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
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
        int seller = newMaster("王师傅", "店铺logo设计", "100", "1");
        int buyer = buyer("小李");
        session(buyer, "小李");
        ServiceDetailActivity sd = open(ServiceDetailActivity.class, new Intent().putExtra("serviceId", serviceOf(seller)));
        waitUntil(() -> sd.findViewById(R.id.btn_service_detail).isEnabled());
        click(sd, R.id.btn_service_detail);
        ConfirmOrderActivity co = follow(sd, ConfirmOrderActivity.class);
        assertEquals("店铺logo设计", text(co, R.id.tv_confirm_order_title));
        assertEquals("¥ 100元/次", text(co, R.id.tv_confirm_order_price));
        click(co, R.id.iv_confirm_order_sub);
        assertEquals("数量不可以减少了", toast());
        click(co, R.id.iv_confirm_order_add);
        click(co, R.id.iv_confirm_order_add);
        click(co, R.id.iv_confirm_order_sub);
        assertEquals("2", text(co, R.id.tv_confirm_order_num));
        ((EditText) co.findViewById(R.id.et_confirm_order_content)).setText("太短了");
        click(co, R.id.btn_confirm_order_order);
        assertEquals("介绍为20-300字！", toast());
        ((EditText) co.findViewById(R.id.et_confirm_order_content)).setText(INTRO);
        click(co, R.id.btn_confirm_order_order);
        waitUntil(co::isFinishing);

        JsonObject bought = list(buyer, "buy", 1).get(0).getAsJsonObject();
        JsonObject sold = list(seller, "sell", 1).get(0).getAsJsonObject();
        assertEquals(bought.get("order_id"), sold.get("order_id"));
        assertEquals("2", sold.get("flag").getAsString());
        JsonObject o = info(bought.get("order_id").getAsString());
        assertEquals("2", o.get("num").getAsString());
        assertEquals("200", o.get("total").getAsString());
        assertEquals(INTRO, o.get("introduce").getAsString());
    }

    @Test
    public void job2_orderListsShowEachSideAndFollowChanges() {
        int seller = newMaster("赵师傅", "详情页设计", "80", "1");
        int buyer = buyer("小钱");
        String id = order(buyer, seller, 1);
        session(buyer, "小钱");
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.rl_footer_order);
        waitUntil(() -> main.findViewById(R.id.lv_order_buy) != null);
        ListView buy = main.findViewById(R.id.lv_order_buy);
        waitUntil(() -> buy.getAdapter() != null && buy.getAdapter().getCount() == 3);
        TextView[] row = rowTexts(buy, 1);
        assertEquals("赵师傅", row[0].getText().toString());
        assertEquals("运营", row[1].getText().toString());
        assertEquals("服务价格：80/次", row[2].getText().toString());
        assertEquals("已预约，待接单", row[3].getText().toString());
        assertTrue(shown(main, R.id.ll_order_sell));          // this buyer has sold nothing
        main.findViewById(R.id.ll_order_sell).findViewById(R.id.empty_btn).performClick();
        follow(main, BecomeMasterOneActivity.class);

        buy.performItemClick(buy.getAdapter().getView(1, null, buy), 1, 1);
        controller(main).pause().stop();
        OrderDetailActivity d = follow(main, OrderDetailActivity.class);
        waitFor(d, "交易状态：已预约，待接单");
        click(d, R.id.btn_order_detail_cancle);
        reason(1, null);
        waitFor(d, "交易状态：已取消");
        close(d);
        controller(main).restart().start().resume();
        waitUntil(() -> "已取消".equals(rowTexts(buy, 1)[3].getText().toString()));

        session(seller, "赵师傅");                            // the seller's own list shows the sale
        MainActivity sm = open(MainActivity.class, null);
        click(sm, R.id.rl_footer_order);
        waitUntil(() -> sm.findViewById(R.id.lv_order_sell) != null);
        ListView sell = sm.findViewById(R.id.lv_order_sell);
        waitUntil(() -> sell.getAdapter() != null && sell.getAdapter().getCount() == 3);
        assertEquals("小钱", rowTexts(sell, 1)[0].getText().toString());
        assertEquals(id, list(seller, "sell", 1).get(0).getAsJsonObject().get("order_id").getAsString());
        assertTrue(shown(sm, R.id.ll_order_buy));             // nothing bought: go shopping
        sm.findViewById(R.id.ll_order_buy).findViewById(R.id.empty_btn).performClick();
        waitUntil(() -> sm.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
    }

    /** Name, job, price and status of the list row at position (1 = first row, after the header). */
    static TextView[] rowTexts(ListView lv, int position) {
        android.view.View v = lv.getAdapter().getView(position, null, lv);
        return new TextView[]{v.findViewById(R.id.tv_item_order_sell_name), v.findViewById(R.id.tv_order_job),
                v.findViewById(R.id.tv_item_order_sell_price), v.findViewById(R.id.tv_item_order_sell_type)};
    }

    @Test
    public void job3_sellerAcceptsOrRefusesAndBuyerCancels() {
        int seller = newMaster("孙师傅", "主图设计", "50", "1");
        int buyer = buyer("小孙");
        String a = order(buyer, seller, 1), b = order(buyer, seller, 1), c = order(buyer, seller, 1);

        OrderDetailActivity d = detail(seller, a, "sell", "交易状态：待接单");
        assertEquals("50/次", text(d, R.id.tv_order_detail_price));
        assertEquals("立即接单", text(d, R.id.btn_order_detail_pay));
        click(d, R.id.btn_order_detail_pay);
        waitFor(d, "交易状态：已接单，待买家付款");
        assertFalse(shown(d, R.id.rl_order_detail_btn));
        assertEquals("3", info(a).get("flag").getAsString());

        d = detail(seller, b, "sell", "交易状态：待接单");
        click(d, R.id.btn_order_detail_cancle);
        reason(0, null);
        waitFor(d, "交易状态：已拒单");
        assertEquals("拒单原因：最近太忙，无法接单", text(d, R.id.tv_order_detali_reason2));
        assertFalse(shown(d, R.id.tv_order_detali_reason1));
        assertEquals("4", info(b).get("flag").getAsString());

        d = detail(buyer, c, "buy", "交易状态：已预约，待接单");
        click(d, R.id.btn_order_detail_cancle);
        reason(-1, "预算有变");
        waitFor(d, "交易状态：已取消");
        assertEquals("取消原因：预算有变", text(d, R.id.tv_order_detali_reason2));
        assertEquals("5", info(c).get("flag").getAsString());
    }

    @Test
    public void job4_payAnAcceptedOrderFromTheBalance() {
        int seller = newMaster("周师傅", "海报设计", "100", "1");
        int buyer = buyer("小周");
        fund(buyer, seller, 3);
        String id = orderAt(3, buyer, seller, 2);
        OrderDetailActivity d = detail(buyer, id, "buy", "交易状态：已接单，请付款");
        click(d, R.id.btn_order_detail_pay);
        PayActivity pay = follow(d, PayActivity.class);
        assertEquals("需支付200元", text(pay, R.id.tv_pay_total));
        waitUntil(() -> text(pay, R.id.tv_account_balance_yue_money).equals("（剩余300.0元）"));
        click(pay, R.id.btn_pay);
        assertEquals("请选择支付方式！", toast());
        click(pay, R.id.rl_pay_yue);
        click(pay, R.id.btn_pay);
        PayInputPasswordActivity pw = follow(pay, PayInputPasswordActivity.class);
        ((EditText) pw.findViewById(R.id.et_password_pop)).setText("wrong1");
        click(pw, R.id.btn_password_commit_pop);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_error_dialog_content);
        assertEquals("支付密码错误，还可以输入4次", hint.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) pw.findViewById(R.id.et_password_pop)).setText(PW);
        click(pw, R.id.btn_password_commit_pop);
        back(pw, pay);
        back(pay, d);
        waitFor(d, "交易状态：已付款，待服务");
        assertFalse(shown(d, R.id.tv_order_detali_reason1));
        assertEquals("100", account(buyer).get("account").getAsString());
        JsonObject row = account(buyer).getAsJsonArray("msg").get(0).getAsJsonObject();
        assertEquals("2", row.get("type").getAsString());
        assertEquals("200", row.get("price").getAsString());
    }

    @Test
    public void job5_sellerFinishesAndBuyerConfirmsThenTheSellerIsPaid() {
        int seller = newMaster("吴师傅", "店铺装修", "120", "1");
        int buyer = buyer("小吴");
        String id = orderAt(7, buyer, seller, 2);
        OrderDetailActivity s = detail(seller, id, "sell", "交易状态：已付款，待服务");
        click(s, R.id.btn_order_detail_pay);
        waitFor(s, "交易状态：服务完成，待买家确认");

        OrderDetailActivity d = detail(buyer, id, "buy", "交易状态：服务完成，请确认");
        click(d, R.id.btn_order_detail_pay);
        CompleteOrderActivity co = follow(d, CompleteOrderActivity.class);
        assertEquals("120元/次", text(co, R.id.tv_complete_order_price));
        assertEquals("240", text(co, R.id.tv_complete_order_all_money));
        click(co, R.id.btn_complete_order_commit);
        back(co, d);
        waitFor(d, "交易状态：服务完成，请评价");
        assertFalse(shown(d, R.id.tv_order_detali_reason1));
        assertEquals("240", account(seller).get("account").getAsString());
        JsonObject row = account(seller).getAsJsonArray("msg").get(0).getAsJsonObject();
        assertEquals("1", row.get("type").getAsString());
        assertEquals("240", row.get("price").getAsString());
    }

    @Test
    public void job6_buyerReviewsAndTheReviewShows() {
        int seller = newMaster("郑师傅", "文案撰写", "60", "1");
        int buyer = buyer("小郑");
        String id = orderAt(9, buyer, seller, 1);
        OrderDetailActivity d = detail(buyer, id, "buy", "交易状态：服务完成，请评价");
        assertFalse(shown(d, R.id.ll_order_detail_my_feedback));
        click(d, R.id.btn_order_detail_pay);
        ServiceCommentActivity sc = follow(d, ServiceCommentActivity.class);
        click(sc, R.id.iv_service_comment_start4);
        ((EditText) sc.findViewById(R.id.et_service_comment)).setText("交稿准时，沟通顺畅");
        click(sc, R.id.btn_service_comment_commit);
        back(sc, d);
        waitFor(d, "交易状态：服务完成，已评价");
        assertTrue(shown(d, R.id.ll_order_detail_my_feedback));
        assertEquals("交稿准时，沟通顺畅", text(d, R.id.tv_order_detail_my_feedback_content));
        assertEquals(R.drawable.huangxingjixng, star(d, R.id.tv_order_detail_my_feedback_start4));
        assertEquals(R.drawable.huixingxing, star(d, R.id.tv_order_detail_my_feedback_start5));

        MoreCommentActivity mc = open(MoreCommentActivity.class, new Intent().putExtra("puid", seller + ""));
        ListView lv = mc.findViewById(R.id.lv_more_comment);
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);   // header, review, footer
        TextView content = lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_more_comment_content);
        assertEquals("交稿准时，沟通顺畅", content.getText().toString());
    }

    static int star(OrderDetailActivity d, int id) {
        return shadowOf(((ImageView) d.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void job7_refundAgreedOrRefused() {
        int seller = newMaster("冯师傅", "视频剪辑", "90", "1");
        int buyer = buyer("小冯");
        String a = orderAt(7, buyer, seller, 1), b = orderAt(8, buyer, seller, 1);

        OrderDetailActivity d = detail(buyer, a, "buy", "交易状态：已付款，待服务");
        click(d, R.id.btn_order_detail_cancle);
        reason(1, null);
        waitFor(d, "交易状态：申请退款中");
        assertEquals("退款原因：未能按时交付服务", text(d, R.id.tv_order_detali_reason2));
        OrderDetailActivity s = detail(seller, a, "sell", "交易状态：买家申请退款中");
        click(s, R.id.btn_order_detail_pay);
        waitFor(s, "交易状态：买家已退款");
        assertFalse(shown(s, R.id.tv_order_detali_reason1));
        assertEquals("90", account(buyer).get("account").getAsString());
        assertEquals("3", account(buyer).getAsJsonArray("msg").get(0).getAsJsonObject().get("type").getAsString());
        assertTrue(lastStep(s).startsWith("退款成功："));

        d = detail(buyer, b, "buy", "交易状态：服务完成，请确认");
        click(d, R.id.btn_order_detail_cancle);
        reason(-1, "效果和说好的不一样");
        waitFor(d, "交易状态：申请退款中");
        s = detail(seller, b, "sell", "交易状态：买家申请退款中");
        click(s, R.id.btn_order_detail_cancle);
        reason(0, null);
        waitFor(s, "交易状态：卖家拒绝退款客服介入");
        assertEquals("退款原因：效果和说好的不一样", text(s, R.id.tv_order_detali_reason2));
        assertEquals("拒绝原因：买家预期太高", text(s, R.id.tv_order_detali_reason3));
        assertEquals("13", info(b).get("flag").getAsString());
        assertEquals("90", account(buyer).get("account").getAsString());
    }

    /** The last row of the order detail's trade progress. */
    static String lastStep(OrderDetailActivity d) {
        ViewGroup rows = d.findViewById(R.id.ll_order_detail_trade_info);
        return ((TextView) rows.getChildAt(rows.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void job8_deleteAFinishedOrderForOneSideOnly() {
        int seller = newMaster("陈师傅", "品牌策划", "70", "1");
        int buyer = buyer("小陈");
        String id = orderAt(4, buyer, seller, 1);
        OrderDetailActivity d = detail(buyer, id, "buy", "交易状态：达人已拒单");
        assertEquals("删除", text(d, R.id.btn_order_detail_cancle));
        click(d, R.id.btn_order_detail_cancle);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_order_sure).performClick();
        waitUntil(d::isFinishing);
        assertEquals(0, list(buyer, "buy", 1).size());
        assertEquals(id, list(seller, "sell", 1).get(0).getAsJsonObject().get("order_id").getAsString());
    }

    @Test
    public void job9_callAndChatWithTheOtherSide() throws Exception {
        int seller = newMaster("褚师傅", "摄影修图", "40", "1");
        String buyerPhone = newPhone();
        int buyer = newUser(buyerPhone, PW, "小褚");
        String id = orderAt(7, buyer, seller, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        OrderDetailActivity d = detail(buyer, id, "buy", "交易状态：已付款，待服务");
        click(d, R.id.ll_order_detail_call);
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + info(id).get("sphone").getAsString(), call.getDataString());
        click(d, R.id.ll_order_detail_chat);
        waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        ChatActivity chat = follow(d, ChatActivity.class);
        assertEquals("yinj_" + seller, chat.getIntent().getStringExtra("userId"));
        DbChatListBean row = x.getDb(App.getApp().getDaoConfig()).selector(DbChatListBean.class)
                .where("uid", "=", "yinj_" + seller).findFirst();
        assertEquals("褚师傅", row.getNickname());

        OrderDetailActivity s = detail(seller, id, "sell", "交易状态：已付款，待服务");
        click(s, R.id.ll_order_detail_call);
        assertEquals("tel:" + buyerPhone, shadowOf(s).getNextStartedActivity().getDataString());
        click(s, R.id.ll_order_detail_chat);
        waitUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals("yinj_" + buyer, follow(s, ChatActivity.class).getIntent().getStringExtra("userId"));
    }
}
