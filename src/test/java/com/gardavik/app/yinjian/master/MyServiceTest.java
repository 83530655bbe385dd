/*
 * Robolectric tests that drive the master's screens from MyServiceActivity: the personal
 * introduction, the real-name screen, the order switch, the service manager and the two
 * introduction templates. Each test first seeds a master and a session, then clicks from screen to
 * screen, with next taking the screen that each click opened. Results are checked on the views, in
 * toasts, and on the server or local cache through userInfo, ownService, api and local. waitUntil
 * covers every step whose reply comes back later, so assertions made after it can rely on the
 * reply having arrived.
 */
package com.gardavik.app.yinjian.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.*;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.MsgID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Jobs 3 to 6: personal introduction, my service and its switch, the service manager, the templates. */
public class MyServiceTest extends MasterTestBase {

    @Test
    public void personalIntroductionEditIsSentAndSeenOnReloadAndOnTheSellerPage() {
        // The empty second argument uploads no picture; the switch test passes an uploaded
        // identity picture in this place instead.
        int uid = master("郑好", "");
        MyServiceActivity my = openMyService(uid, "郑好");
        click(my, R.id.ll_my_service_introduction);
        PersonalIntroductionActivity pi = next(my, PersonalIntroductionActivity.class);
        // Before any edit the screen shows the stored job and city, an approved state, and no
        // template link.
        assertEquals("运营", text(pi, R.id.et_personal_introduce_job));
        assertEquals("浙江省 杭州市", text(pi, R.id.tv_personal_intruduce_city));
        assertEquals("已通过审核", text(pi, R.id.btn_personal_intruduction_adopt));
        assertFalse(shown(pi.findViewById(R.id.tv_personal_intruduce_templet)));
        // The first press only turns on editing: the button label changes to 提交审核 and the demo
        // block appears.
        click(pi, R.id.btn_personal_intruduction_next);
        assertEquals("提交审核", text(pi, R.id.btn_personal_intruduction_next));
        assertTrue(shown(pi.findViewById(R.id.ll_personal_introduce_demo)));
        set(pi, R.id.et_personal_introduce_job, "店铺运营经理");
        set(pi, R.id.et_personal_introduce_introduction, "我是郑好，专做店铺诊断");
        // The second press sends the edited job and introduction for review.
        click(pi, R.id.btn_personal_intruduction_next);
        // The reply comes later, so the test waits for the state label to change rather than
        // checking it at once.
        waitUntil(() -> "修改审核中".equals(text(pi, R.id.btn_personal_intruduction_adopt)));
        assertEquals("提交成功，请等待审核", toast());
        // The submit button stays disabled while the change is under review.
        assertFalse(pi.findViewById(R.id.btn_personal_intruduction_next).isEnabled());
        assertEquals("店铺运营经理", str(userInfo(uid), "position"));
        // The area is not edited on this screen and keeps its stored value after the submit.
        assertEquals("西湖区", str(userInfo(uid), "area"));

        // A fresh screen, launched without extras, must show the text that was sent, not the text
        // it was first given.
        PersonalIntroductionActivity reload = launch(PersonalIntroductionActivity.class, null);
        assertEquals("店铺运营经理", text(reload, R.id.et_personal_introduce_job));
        assertEquals("我是郑好，专做店铺诊断", text(reload, R.id.et_personal_introduce_introduction));
        // The same texts must reach the public seller page list that buyers see.
        ListView rows = sellerPage(uid).findViewById(R.id.lv_personal);
        assertEquals("店铺运营经理", rowText(rows, -1, R.id.tv_personal_job));
        assertEquals("我是郑好，专做店铺诊断", rowText(rows, rows(rows) - 1, R.id.tv_personal_about_me));
    }

    @Test
    public void aPictureThatCannotBeReadIsLeftAlone() {
        int uid = master("卫青", "");
        MyServiceActivity my = openMyService(uid, "卫青");
        click(my, R.id.ll_my_service_introduction);
        PersonalIntroductionActivity pi = next(my, PersonalIntroductionActivity.class);
        click(pi, R.id.btn_personal_intruduction_next);
        // The missing file is tried first, so the good picture's crop is the only crop that can
        // have started.
        File gone = new File(pi.getCacheDir(), "gone.jpg");   // an album item that is no longer there
        for (File picked : new File[]{gone, jpeg("good.jpg", 40, 40)}) {   // the first starts no crop
            click(pi, R.id.civ_personal_introduction);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
            albumReturns(pi, picked);
        }
        // getNextStartedActivity gives the crop started for good.jpg.
        Intent crop = shadowOf(pi).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        new File(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).delete();   // the crop wrote no file
        // An OK result with no output file must not crash or close the screen.
        shadowOf(pi).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertFalse(pi.isFinishing());
    }

    @Test
    public void myServiceRowsOpenTheirScreensAndTheSwitchOpensOrClosesOrders() {
        // The 80 × 40 picture is this master's identity upload, and the real-name screen shows it
        // further on.
        int uid = master("孙悟", upload(jpeg("idcard.jpg", 80, 40)));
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
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable   // the 80 × 40 upload, not the placeholder
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 80);

        // The checkbox starts checked, meaning the master is taking orders.
        assertTrue(((CheckBox) my.findViewById(R.id.cb_my_service)).isChecked());
        click(my, R.id.cb_my_service);
        waitUntil(() -> "已关闭接单".equals(toast()));
        // Unchecking stores orderflag "1" in the local cache; turning it back on, further on,
        // sends "0" to the server.
        waitUntil(() -> "1".equals(local(GetUserInfoBean.MsgBean.class, uid).getOrderflag()));
        // A reloaded screen reads the closed state back from the stored flag.
        assertFalse(launch(MyServiceActivity.class, null).<CheckBox>findViewById(R.id.cb_my_service).isChecked());
        PersonalActivity seller = sellerPage(uid);
        // With orders closed, the seller page marks the master as not bookable and its order
        // button only shows a toast.
        assertEquals("当前不可约", rowText(seller.findViewById(R.id.lv_personal), -1, R.id.tv_personal_appointment));
        assertEquals("当前用户不可预约", toastOf(seller, R.id.btn_personal_order));

        click(my, R.id.cb_my_service);
        waitUntil(() -> "已开启接单".equals(toast()));
        assertEquals("0", str(userInfo(uid), "orderflag"));
        PersonalActivity again = sellerPage(uid);
        // Once orders are reopened the same button leads on to ConfirmOrderActivity.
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
        // The seeded master starts with exactly one approved service priced at 300.
        waitUntil(() -> rows(list) == 1);
        assertRow(list, 0, "冯帆的服务", "¥ 300元/次", "已通过审核");

        click(manager, R.id.ll_back_add);
        ActivityController<AddServceActivity> add = nextC(manager, AddServceActivity.class);
        assertEquals("新增服务", text(add.get(), R.id.tv_back_title));
        fillService(add, "直通车托管");
        addCasePicture(add.get(), jpeg("case2.jpg", 50, 50));
        click(add.get(), R.id.btn_three_next);
        waitUntil(() -> rows(list) == 2);
        assertTrue(add.get().isFinishing());
        // The new service goes to row 0 with the unreviewed state, which pushes the seeded service
        // down to row 1.
        assertRow(list, 0, "直通车托管", "¥ 300元/次", "未审核");

        // Item position 2 opens the seeded service, which rowText counts as row 1.
        list.performItemClick(null, 2, 2);
        AddServceActivity edit = nextC(manager, AddServceActivity.class).get();
        assertEquals("修改服务", text(edit, R.id.tv_back_title));
        waitUntil(() -> "冯帆的服务".equals(text(edit, R.id.et_three_title)));
        // When editing, the type field reads 不修改, and the stored category is kept (see the bigcate
        // check).
        assertEquals("不修改", text(edit, R.id.tv_three_type));
        set(edit, R.id.et_three_price, "350");
        click(edit, R.id.btn_three_next);
        waitUntil(() -> rowText(list, 1, R.id.tv_service_manager_price).equals("¥ 350元/次"));
        assertRow(list, 1, "冯帆的服务", "¥ 350元/次", "修改审核中");
        assertEquals("1", str(ownService(uid, 1), "bigcate"));

        // Deleting goes through a confirmation dialog, and only its sure button sends the request.
        row(list, 1).findViewById(R.id.rl_service_manager_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除此服务？删除之后无法恢复", text(confirm.findViewById(R.id.tv_delete_order_content)));
        confirm.findViewById(R.id.tv_delete_order_sure).performClick();
        waitUntil(() -> rows(list) == 1);
        assertEquals("删除成功", toast());
        assertEquals("直通车托管", rowText(list, 0, R.id.tv_service_manager_title));
        // The server list must agree with the screen and hold one service.
        assertEquals(1, api("get_service_self", "uid", uid).getAsJsonArray("msg").size());
    }

    @Test
    public void aClosedServiceManagerNoLongerReloads() {
        session(master("褚衡", ""), "褚衡");
        ActivityController<ServiceManagerActivity> closed = Robolectric.buildActivity(ServiceManagerActivity.class).setup();
        // The first load must end, shown by the loading animation hiding, before the screen is
        // closed.
        waitUntil(() -> !shown(closed.get().findViewById(R.id.gifView)));
        click(closed.get(), R.id.ll_back);
        // The screen passes through the full lifecycle down to destroyed before the refresh is
        // fired.
        closed.pause().stop().destroy();
        MsgCenter.fireNull(MsgID.ServiceManagerRefresh);      // as a service saved from another manager does
        // The animation stays hidden, so the destroyed screen began no reload.
        assertFalse(shown(closed.get().findViewById(R.id.gifView)));
    }

    @Test
    public void twoDeletesConfirmedBeforeAnyReplyEachRemoveTheirOwnRow() {
        int uid = master("褚帆", "");
        for (String t : new String[]{"直通车托管", "详情页设计"}) {
            // Two extra services on top of the master's own make three rows.
            api("do_service", "uid", uid, "type", "add", "bigcate", "1", "smallcate", "101", "othercate", "", "title", t,
                    "introduce", "介绍", "price", "300", "pricetype", "次", "servicemode", "0", "modeaddr", "", "casepic", "");
        }
        MyServiceActivity my = openMyService(uid, "褚帆");
        click(my, R.id.ll_my_service_manager);
        ListView list = next(my, ServiceManagerActivity.class).findViewById(R.id.lv_service_manager);
        waitUntil(() -> rows(list) == 3);
        for (int row : new int[]{0, 1}) {   // the first two rows, each confirmed at once
            row(list, row).findViewById(R.id.rl_service_manager_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_order_sure).performClick();
        }
        waitUntil(() -> rows(list) == 1);
        // The one row left must be the service the server still holds.
        assertEquals(str(ownService(uid, 0), "title"), rowText(list, 0, R.id.tv_service_manager_title));
        assertEquals(1, api("get_service_self", "uid", uid).getAsJsonArray("msg").size());
    }

    @Test
    public void templatesFillTheirSlotsAndHandTheTextBackToTheirForm() {
        session(newUser(newPhone(), "a123456", "小王"), "小王");
        BecomeMasterTwoActivity two = launch(BecomeMasterTwoActivity.class, null);
        click(two, R.id.tv_personal_intruduce_templet);
        SelfIntroductionTempletActivity self = next(two, SelfIntroductionTempletActivity.class);
        TextView selfText = self.findViewById(R.id.et_self_introduce_templet);
        // Tapping a 【】 slot opens an input dialog for it.
        tapSlot(selfText, "【姓名】");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming an empty input gives a toast and keeps the dialog open.
        dialog.findViewById(R.id.btn_show_edit_dialog_sure).performClick();
        assertEquals("输入不能为空", toast());
        assertTrue(dialog.isShowing());
        fill("王小明");
        tapSlot(selfText, "【公司名称】");
        fill("某电商公司");
        // Each filled slot replaces its marker, and slots never filled, such as 【职位】, keep theirs.
        assertTrue(text(selfText).startsWith("我是王小明，现在担任某电商公司的【职位】"));
        click(self, R.id.ll_back_register);
        // Going back hands the edited text to the form that opened the template, and it lands in
        // that form's introduction field.
        giveBack(two, self);
        assertEquals(text(selfText), text(two, R.id.et_personal_introduce_introduction));

        BecomeMasterThreeActivity three = launch(BecomeMasterThreeActivity.class, null);
        click(three, R.id.tv_three_templet);
        ServiceIntroductionTempletActivity service = next(three, ServiceIntroductionTempletActivity.class);
        TextView serviceText = service.findViewById(R.id.et_self_introduce_templet);
        tapSlot(serviceText, "【服务适用人群】");
        fill("新手卖家");
        tapSlot(serviceText, "【学员容易遇到的问题】");
        fill("没有流量");
        assertTrue(text(serviceText).startsWith("在【服务相关行业现状背景】的情况下，新手卖家很容易遇到没有流量，我的"));
        click(service, R.id.ll_back_register);
        giveBack(three, service);
        assertEquals(text(serviceText), text(three, R.id.et_three_introduce));
    }

    /**
     * Checks one service manager row: its title, price label and review state, in that order.
     */
    static void assertRow(ListView list, int row, String title, String price, String state) {
        assertEquals(title, rowText(list, row, R.id.tv_service_manager_title));
        assertEquals(price, rowText(list, row, R.id.tv_service_manager_price));
        assertEquals(state, rowText(list, row, R.id.tv_service_manager_test));
    }
}
