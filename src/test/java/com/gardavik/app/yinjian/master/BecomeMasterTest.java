package com.gardavik.app.yinjian.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.BecomeMasterFourActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterOneActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterThreeActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterTwoActivity;
import com.gardavik.app.yinjian.activities.DemoActivity;
import com.gardavik.app.yinjian.activities.PersonalActivity;
import com.gardavik.app.yinjian.activities.PreviewActivity;
import com.gardavik.app.yinjian.activities.ServiceDetailActivity;
import com.gardavik.app.yinjian.activities.SelectServiceTypeActicity;
import com.gardavik.app.yinjian.activities.ServiceTypeDetailActivity;
import com.gardavik.app.yinjian.bean.GetServiceBycateBean;
import com.gardavik.app.yinjian.fragment.HomeMarketingFragment;
import com.gardavik.app.yinjian.fragment.MeFragment;
import com.gardavik.app.yinjian.fragment.OrderSellFragment;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class BecomeMasterTest extends MasterTestBase {

    @Test
    public void applyFromTheMeTabThroughTheFourSteps() {
        int uid = newUser(newPhone(), "a123456", "小周");
        session(uid, "小周");
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rl_footer_me);
        click(main, R.id.rl_me_become_master);

        BecomeMasterOneActivity one = next(main, BecomeMasterOneActivity.class);
        set(one, R.id.et_one_name, "周杰");
        set(one, R.id.et_one_id, "33010619800101123X");
        File card = jpeg("card.jpg", 80, 40);
        pickCropUpload(one, R.id.iv_one_picture_add, card);
        click(one, R.id.btn_become_master_one);

        BecomeMasterTwoActivity two = next(one, BecomeMasterTwoActivity.class);
        assertEquals("周杰", text(two, R.id.tv_two_name));
        waitUntil(() -> !shown(two.findViewById(R.id.gifView)));
        click(two, R.id.tv_personal_intruduce_demo2);
        DemoActivity demo = next(two, DemoActivity.class);
        assertEquals("样例二", text(demo, R.id.tv_back_title));
        assertTrue(text(demo, R.id.tv_demo_context).startsWith("我是李娜"));
        File face = jpeg("face.jpg", 60, 60);
        pickCropUpload(two, R.id.civ_personal_introduction, face);
        assertEquals("头像上传成功", toast());
        set(two, R.id.et_personal_introduce_job, "运营总监");
        click(two, R.id.tv_personal_intruduce_city);
        pickCity();
        assertEquals("北京市 北京市 东城区", text(two, R.id.tv_personal_intruduce_city));
        set(two, R.id.et_personal_introduce_introduction, "我是周杰，做了八年电商运营");
        click(two, R.id.btn_personal_intruduction_next);

        ActivityController<BecomeMasterThreeActivity> threeC = nextC(two, BecomeMasterThreeActivity.class);
        BecomeMasterThreeActivity three = threeC.get();
        fillService(threeC, "直通车开车指导");
        assertEquals("营销推广-直通车", text(three, R.id.tv_three_type));
        ((RadioButton) three.findViewById(R.id.rb_three_offline)).setChecked(true);
        set(three, R.id.et_three_address, "杭州西湖区");
        File work = jpeg("work.jpg", 90, 60);
        click(three, R.id.iv_three_casepic_add);
        albumReturns(three, work);
        waitUploaded();
        click(three, R.id.btn_three_next);

        PreviewActivity preview = next(three, PreviewActivity.class);
        assertEquals("周杰", text(preview, R.id.tv_preview_name));
        assertEquals("运营总监", text(preview, R.id.tv_preview_job));
        assertEquals("北京市", text(preview, R.id.tv_preview_address));
        assertEquals("直通车开车指导", text(preview, R.id.tv_preview_need_title));
        assertEquals("¥ 300/次", text(preview, R.id.tv_preview_need_price));
        click(preview, R.id.btn_preview_order);
        waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);

        BecomeMasterFourActivity four = next(preview, BecomeMasterFourActivity.class);
        assertEquals("资料已提交，正在审核中", text(four, R.id.tv_test_four));
        assertTrue(one.isFinishing() && two.isFinishing() && three.isFinishing() && preview.isFinishing());
        assertEquals(true, SPUtils.get(four, "isUpdate", false));

        JsonObject me = userInfo(uid);
        assertEquals("0", me.get("mflag").getAsString());
        assertEquals("33010619800101123X", me.get("identity").getAsString());
        assertEquals("东城区", me.get("area").getAsString());
        assertArrayEquals(bytes(card), served(me.get("cardpic").getAsString()));
        assertArrayEquals(bytes(face), served(me.get("avatar").getAsString()));
        JsonObject service = api("get_service_self", "uid", uid).getAsJsonArray("msg").get(0).getAsJsonObject();
        assertEquals("0", service.get("flag").getAsString());
        assertEquals("201", service.get("smallcate").getAsString());
        assertEquals("1", service.get("servicemode").getAsString());
        assertEquals("杭州西湖区", service.get("modeaddr").getAsString());
        assertArrayEquals(bytes(work), served(service.get("casepic").getAsString()));
    }

    @Test
    public void aRefusedApplicationIsSentAgainFromTheMeTab() {
        int uid = newUser(newPhone(), "a123456", "小吴");
        api("do_master", "uid", uid, "realname", "吴磊", "identity", "330106198001011234", "cardpic", "",
                "position", "美工", "province", "浙江省", "city", "杭州市", "area", "西湖区", "introduce", "我是吴磊");
        api("do_service", "uid", uid, "type", "add", "bigcate", "3", "title", "旧的服务", "price", "50", "pricetype", "张");
        api("review", "uid", uid, "pass", 0, "reason", "证件照片不清晰");
        session(uid, "小吴");
        SPUtils.put(RuntimeEnvironment.getApplication(), "isUpdate", true);   // applied before on this device
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rl_footer_me);
        click(main, R.id.rl_me_become_master);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        BecomeMasterFourActivity four = next(main, BecomeMasterFourActivity.class);
        assertEquals("审核未通过", text(four, R.id.tv_test_four));
        assertEquals("证件照片不清晰", text(four, R.id.tv_reason2_four));
        assertEquals("重新申请", text(four, R.id.btn_four_commit));
        click(four, R.id.btn_four_commit);
        BecomeMasterOneActivity one = next(four, BecomeMasterOneActivity.class);
        assertEquals("吴磊", text(one, R.id.et_one_name));
        assertEquals("330106198001011234", text(one, R.id.et_one_id));
        pickCropUpload(one, R.id.iv_one_picture_add, jpeg("card2.jpg", 80, 40));
        click(one, R.id.btn_become_master_one);
        BecomeMasterTwoActivity two = next(one, BecomeMasterTwoActivity.class);
        assertEquals("浙江省 杭州市 西湖区", text(two, R.id.tv_personal_intruduce_city));
        assertEquals("我是吴磊", text(two, R.id.et_personal_introduce_introduction));
        click(two, R.id.btn_personal_intruduction_next);
        ActivityController<BecomeMasterThreeActivity> threeC = nextC(two, BecomeMasterThreeActivity.class);
        fillService(threeC, "新的服务");
        click(threeC.get(), R.id.btn_three_next);
        PreviewActivity preview = next(threeC.get(), PreviewActivity.class);
        click(preview, R.id.btn_preview_order);
        waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals("资料已提交，正在审核中", text(next(preview, BecomeMasterFourActivity.class), R.id.tv_test_four));

        assertEquals("0", userInfo(uid).get("mflag").getAsString());
        JsonArray services = api("get_service_self", "uid", uid).getAsJsonArray("msg");
        assertEquals(1, services.size());
        assertEquals("新的服务", services.get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void afterReviewTheMeTabAndSellListChangeAndBuyersSeeTheService() {
        int uid = newUser(newPhone(), "a123456", "小钱");
        String pic = upload(jpeg("case.jpg", 90, 60));
        api("do_master", "uid", uid, "realname", "钱多多", "identity", "330106198001011234", "cardpic", pic,
                "position", "推广顾问", "province", "浙江省", "city", "杭州市", "area", "西湖区", "introduce", "我是钱多多");
        api("do_service", "uid", uid, "type", "add", "bigcate", "2", "smallcate", "202", "othercate", "", "title", "大促活动策划",
                "introduce", "双十一方案", "price", "800", "pricetype", "场", "servicemode", "0", "modeaddr", "", "casepic", pic);
        assertEquals(0, api("get_service_byuid", "puid", uid).getAsJsonObject("msg").getAsJsonArray("services").size());
        session(uid, "小钱");
        SPUtils.put(RuntimeEnvironment.getApplication(), "isUpdate", true);   // applied on this device
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rl_footer_me);
        MeFragment me = find(main, MeFragment.class);
        me.onRefresh();
        waitUntil(() -> "钱多多".equals(text(main, R.id.tv_me_name)));
        assertTrue(shown(main.findViewById(R.id.rl_me_become_master)));
        assertFalse(shown(main.findViewById(R.id.rl_me_myservice)));
        click(main, R.id.rl_footer_order);
        Button apply = find(main, OrderSellFragment.class).getView().findViewById(R.id.empty_btn);
        assertTrue(shown(apply));
        apply.performClick();
        BecomeMasterFourActivity four = next(main, BecomeMasterFourActivity.class);
        assertEquals("资料已提交，正在审核中", text(four, R.id.tv_test_four));

        api("review", "uid", uid, "pass", 1);
        click(main, R.id.rl_footer_me);
        me.onRefresh();
        waitUntil(() -> shown(main.findViewById(R.id.rl_me_myservice)));
        assertFalse(shown(main.findViewById(R.id.rl_me_become_master)));
        MainActivity again = launch(MainActivity.class, null);
        click(again, R.id.rl_footer_order);
        assertFalse(shown(find(again, OrderSellFragment.class).getView().findViewById(R.id.empty_btn)));

        session(newUser(newPhone(), "a123456", "买家"), "买家");
        MainActivity buyer = launch(MainActivity.class, null);
        HomeMarketingFragment tab = find(buyer, HomeMarketingFragment.class);
        ListView list = tab.getView().findViewById(R.id.lv_home_marketing);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("大促活动策划", ((GetServiceBycateBean.MsgBean) list.getItemAtPosition(1)).getTitle());
        list.performItemClick(null, 1, 1);
        PersonalActivity seller = next(buyer, PersonalActivity.class);
        ListView rows = seller.findViewById(R.id.lv_personal);
        waitUntil(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("¥ 800元/场", ((TextView) row.findViewById(R.id.tv_personal_need_price)).getText().toString());
        row.findViewById(R.id.ll_personal_need).performClick();
        ServiceDetailActivity detail = next(seller, ServiceDetailActivity.class);
        waitUntil(() -> !shown(detail.findViewById(R.id.gifView)));
        assertEquals("大促活动策划", text(detail, R.id.tv_service_detail_title));
        assertEquals("服务方式：线上服务", text(detail, R.id.tv_service_detail_service_type));
        assertTrue(shown(detail.findViewById(R.id.cycleView_service_detail)));
    }

    /** Fills the service form: category 营销推广-直通车, the title, 300 元/次 and an introduction. */
    static void fillService(ActivityController<? extends android.app.Activity> form, String title) {
        pickCategory(form, 1, 0);
        set(form.get(), R.id.et_three_title, title);
        set(form.get(), R.id.et_three_price, "300");
        set(form.get(), R.id.et_three_price_type, "次");
        set(form.get(), R.id.et_three_introduce, "一对一看店铺数据，调整推广计划");
    }

    static <T> T find(MainActivity main, Class<T> cls) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName() + " not added");
    }

    /** Picks a category and sub-category the way the user does, then comes back to the form. */
    static void pickCategory(ActivityController<? extends android.app.Activity> form, int category, int child) {
        click(form.get(), R.id.rl_three_type);
        SelectServiceTypeActicity select = next(form.get(), SelectServiceTypeActicity.class);
        ListView list = select.findViewById(R.id.lv_select_service_type);
        waitUntil(() -> list.getAdapter() != null);
        list.performItemClick(null, category, category);
        ServiceTypeDetailActivity detail = next(select, ServiceTypeDetailActivity.class);
        GridView grid = detail.findViewById(R.id.gridView);
        grid.performItemClick(null, child, child);
        assertTrue(detail.isFinishing());
        form.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
