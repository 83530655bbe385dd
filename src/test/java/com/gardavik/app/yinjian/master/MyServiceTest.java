package com.gardavik.app.yinjian.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.AddServceActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterThreeActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterTwoActivity;
import com.gardavik.app.yinjian.activities.ConfirmOrderActivity;
import com.gardavik.app.yinjian.activities.MyServiceActivity;
import com.gardavik.app.yinjian.activities.NameAuthActivity;
import com.gardavik.app.yinjian.activities.PersonalActivity;
import com.gardavik.app.yinjian.activities.PersonalIntroductionActivity;
import com.gardavik.app.yinjian.activities.SelfIntroductionTempletActivity;
import com.gardavik.app.yinjian.activities.ServiceIntroductionTempletActivity;
import com.gardavik.app.yinjian.activities.ServiceManagerActivity;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.fragment.MeFragment;
import com.gardavik.app.yinjian.utils.App;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

public class MyServiceTest extends MasterTestBase {

    @Test
    public void personalIntroductionEditIsSentAndSeenOnReloadAndOnTheSellerPage() {
        int uid = master("郑好", "");
        MyServiceActivity my = openMyService(uid, "郑好");
        click(my, R.id.ll_my_service_introduction);
        PersonalIntroductionActivity pi = next(my, PersonalIntroductionActivity.class);
        assertEquals("运营", text(pi, R.id.et_personal_introduce_job));
        assertEquals("浙江省 杭州市", text(pi, R.id.tv_personal_intruduce_city));
        assertEquals("已通过审核", text(pi, R.id.btn_personal_intruduction_adopt));
        assertFalse(shown(pi.findViewById(R.id.tv_personal_intruduce_templet)));
        click(pi, R.id.btn_personal_intruduction_next);
        assertEquals("提交审核", text(pi, R.id.btn_personal_intruduction_next));
        assertTrue(shown(pi.findViewById(R.id.ll_personal_introduce_demo)));
        set(pi, R.id.et_personal_introduce_job, "店铺运营经理");
        set(pi, R.id.et_personal_introduce_introduction, "我是郑好，专做店铺诊断");
        click(pi, R.id.btn_personal_intruduction_next);
        waitUntil(() -> "修改审核中".equals(text(pi, R.id.btn_personal_intruduction_adopt)));
        assertEquals("提交成功，请等待审核", toast());
        assertFalse(pi.findViewById(R.id.btn_personal_intruduction_next).isEnabled());
        JsonObject me = userInfo(uid);
        assertEquals("店铺运营经理", me.get("position").getAsString());
        assertEquals("西湖区", me.get("area").getAsString());

        PersonalIntroductionActivity reload = launch(PersonalIntroductionActivity.class, null);
        assertEquals("店铺运营经理", text(reload, R.id.et_personal_introduce_job));
        assertEquals("我是郑好，专做店铺诊断", text(reload, R.id.et_personal_introduce_introduction));
        PersonalActivity seller = sellerPage(uid);
        ListView rows = seller.findViewById(R.id.lv_personal);
        View header = rows.getAdapter().getView(0, null, rows);
        assertEquals("店铺运营经理", ((TextView) header.findViewById(R.id.tv_personal_job)).getText().toString());
        View about = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        assertEquals("我是郑好，专做店铺诊断", ((TextView) about.findViewById(R.id.tv_personal_about_me)).getText().toString());
    }

    @Test
    public void myServiceRowsOpenTheirScreensAndTheSwitchOpensOrClosesOrders() {
        String card = upload(jpeg("idcard.jpg", 80, 40));
        int uid = master("孙悟", card);
        MyServiceActivity my = openMyService(uid, "孙悟");
        click(my, R.id.ll_my_service_introduction);
        next(my, PersonalIntroductionActivity.class);
        click(my, R.id.ll_my_service_manager);
        next(my, ServiceManagerActivity.class);
        click(my, R.id.ll_my_service_name);
        NameAuthActivity auth = next(my, NameAuthActivity.class);
        assertEquals("孙悟", text(auth, R.id.tv_name_auth_name));
        assertEquals("330106198001011234", text(auth, R.id.tv_name_auth_id));
        assertEquals("已通过审核", text(auth, R.id.btn_name_auth));
        ImageView picture = auth.findViewById(R.id.rriv_name_auth_picture);
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);

        CheckBox accept = my.findViewById(R.id.cb_my_service);
        assertTrue(accept.isChecked());
        click(my, R.id.cb_my_service);
        waitUntil(() -> "已关闭接单".equals(toast()));
        waitUntil(() -> "1".equals(row(uid).getOrderflag()));
        assertFalse(launch(MyServiceActivity.class, null).<CheckBox>findViewById(R.id.cb_my_service).isChecked());
        PersonalActivity seller = sellerPage(uid);
        ListView rows = seller.findViewById(R.id.lv_personal);
        View header = rows.getAdapter().getView(0, null, rows);
        assertEquals("当前不可约", ((TextView) header.findViewById(R.id.tv_personal_appointment)).getText().toString());
        assertEquals("当前用户不可预约", toastOf(seller, R.id.btn_personal_order));

        click(my, R.id.cb_my_service);
        waitUntil(() -> "已开启接单".equals(toast()));
        assertEquals("0", userInfo(uid).get("orderflag").getAsString());
        PersonalActivity again = sellerPage(uid);
        click(again, R.id.btn_personal_order);
        next(again, ConfirmOrderActivity.class);
    }

    @Test
    public void serviceManagerAddsEditsAndDeletesAndTheListFollows() {
        int uid = master("冯帆", "");
        MyServiceActivity my = openMyService(uid, "冯帆");
        click(my, R.id.ll_my_service_manager);
        ServiceManagerActivity manager = next(my, ServiceManagerActivity.class);
        ListView list = manager.findViewById(R.id.lv_service_manager);
        waitUntil(() -> rows(list) == 1);
        assertRow(list, 0, "冯帆的服务", "¥ 300元/次", "已通过审核");

        click(manager, R.id.ll_back_add);
        ActivityController<AddServceActivity> addC = nextC(manager, AddServceActivity.class);
        assertEquals("新增服务", text(addC.get(), R.id.tv_back_title));
        BecomeMasterTest.fillService(addC, "直通车托管");
        click(addC.get(), R.id.iv_three_casepic_add);
        albumReturns(addC.get(), jpeg("case2.jpg", 50, 50));
        waitUploaded();
        click(addC.get(), R.id.btn_three_next);
        waitUntil(() -> rows(list) == 2);
        assertTrue(addC.get().isFinishing());
        assertRow(list, 0, "直通车托管", "¥ 300元/次", "未审核");

        list.performItemClick(null, 2, 2);
        ActivityController<AddServceActivity> editC = nextC(manager, AddServceActivity.class);
        AddServceActivity edit = editC.get();
        assertEquals("修改服务", text(edit, R.id.tv_back_title));
        waitUntil(() -> "冯帆的服务".equals(text(edit, R.id.et_three_title)));
        assertEquals("不修改", text(edit, R.id.tv_three_type));
        set(edit, R.id.et_three_price, "350");
        click(edit, R.id.btn_three_next);
        waitUntil(() -> rowText(list, 1, R.id.tv_service_manager_price).equals("¥ 350元/次"));
        assertRow(list, 1, "冯帆的服务", "¥ 350元/次", "修改审核中");
        String oldId = api("get_service_self", "uid", uid).getAsJsonArray("msg").get(1).getAsJsonObject().get("id").getAsString();
        assertEquals("1", api("get_service", "id", oldId).getAsJsonObject("msg").get("bigcate").getAsString());

        rowView(list, 1).findViewById(R.id.rl_service_manager_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除此服务？删除之后无法恢复", ((TextView) confirm.findViewById(R.id.tv_delete_order_content)).getText().toString());
        confirm.findViewById(R.id.tv_delete_order_sure).performClick();
        waitUntil(() -> rows(list) == 1);
        assertEquals("删除成功", toast());
        assertEquals("直通车托管", rowText(list, 0, R.id.tv_service_manager_title));
        assertEquals(1, api("get_service_self", "uid", uid).getAsJsonArray("msg").size());
    }

    @Test
    public void templatesFillTheirSlotsAndHandTheTextBackToTheirForm() {
        session(newUser(newPhone(), "a123456", "小王"), "小王");
        BecomeMasterTwoActivity two = launch(BecomeMasterTwoActivity.class, null);
        click(two, R.id.tv_personal_intruduce_templet);
        SelfIntroductionTempletActivity self = next(two, SelfIntroductionTempletActivity.class);
        TextView selfText = self.findViewById(R.id.et_self_introduce_templet);
        tapSlot(selfText, "【姓名】");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_show_edit_dialog_sure).performClick();
        assertEquals("输入不能为空", toast());
        assertTrue(dialog.isShowing());
        fill("王小明");
        tapSlot(selfText, "【公司名称】");
        fill("某电商公司");
        assertTrue(selfText.getText().toString().startsWith("我是王小明，现在担任某电商公司的【职位】"));
        click(self, R.id.ll_back_register);
        giveBack(two, self);
        assertEquals(selfText.getText().toString(), text(two, R.id.et_personal_introduce_introduction));

        BecomeMasterThreeActivity three = launch(BecomeMasterThreeActivity.class, null);
        click(three, R.id.tv_three_templet);
        ServiceIntroductionTempletActivity service = next(three, ServiceIntroductionTempletActivity.class);
        TextView serviceText = service.findViewById(R.id.et_self_introduce_templet);
        tapSlot(serviceText, "【服务适用人群】");
        fill("新手卖家");
        tapSlot(serviceText, "【学员容易遇到的问题】");
        fill("没有流量");
        assertTrue(serviceText.getText().toString().startsWith("在【服务相关行业现状背景】的情况下，新手卖家很容易遇到没有流量，我的"));
        click(service, R.id.ll_back_register);
        giveBack(three, service);
        assertEquals(serviceText.getText().toString(), text(three, R.id.et_three_introduce));
    }

    /** A reviewed master with one reviewed service "name的服务" (category 1, 300 元/次). */
    static int master(String name, String cardpic) {
        int uid = newUser(newPhone(), "a123456", name);
        api("do_master", "uid", uid, "realname", name, "identity", "330106198001011234", "cardpic", cardpic, "position", "运营",
                "province", "浙江省", "city", "杭州市", "area", "西湖区", "introduce", "我是" + name);
        api("do_service", "uid", uid, "type", "add", "bigcate", "1", "smallcate", "101", "othercate", "", "title", name + "的服务",
                "introduce", "介绍", "price", "300", "pricetype", "次", "servicemode", "0", "modeaddr", "", "casepic", "");
        api("review", "uid", uid, "pass", 1);
        return uid;
    }

    /** Logs in, refreshes the Me tab and opens 我的服务 from it. */
    static MyServiceActivity openMyService(int uid, String name) {
        session(uid, name);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rl_footer_me);
        BecomeMasterTest.find(main, MeFragment.class).onRefresh();
        waitUntil(() -> shown(main.findViewById(R.id.rl_me_myservice)));
        click(main, R.id.rl_me_myservice);
        return next(main, MyServiceActivity.class);
    }

    static PersonalActivity sellerPage(int uid) {
        PersonalActivity seller = launch(PersonalActivity.class, new Intent().putExtra("puid", uid + ""));
        ListView rows = seller.findViewById(R.id.lv_personal);
        waitUntil(() -> rows.getAdapter() != null);
        return seller;
    }

    static GetUserInfoBean.MsgBean row(int uid) {
        try {
            return x.getDb(App.getApp().getDaoConfig()).selector(GetUserInfoBean.MsgBean.class).where("uid", "=", uid + "").findFirst();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View rowView(ListView list, int row) {
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    static String rowText(ListView list, int row, int id) {
        return ((TextView) rowView(list, row).findViewById(id)).getText().toString();
    }

    static void assertRow(ListView list, int row, String title, String price, String state) {
        assertEquals(title, rowText(list, row, R.id.tv_service_manager_title));
        assertEquals(price, rowText(list, row, R.id.tv_service_manager_price));
        assertEquals(state, rowText(list, row, R.id.tv_service_manager_test));
    }

    /** Taps the template slot that now reads {@code slot}. */
    static void tapSlot(TextView tv, String slot) {
        Spanned text = (Spanned) tv.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(slot)) {
                span.onClick(tv);
                return;
            }
        }
        fail("no slot " + slot);
    }

    /** Types into the open edit dialog and confirms. */
    static void fill(String s) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_show_edit_dialog)).setText(s);
        dialog.findViewById(R.id.btn_show_edit_dialog_sure).performClick();
    }
}
