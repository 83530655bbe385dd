/*
 * Drives the become-master flow end to end under Robolectric, clicking real views and starting
 * each screen from the intent its predecessor sent. Each test first sets the server state through
 * direct api calls (do_master, do_service, review). It then sets or leaves unset the isUpdate
 * preference, which decides whether the Me tab opens step one or step four. Pictures are real JPEG
 * files fed through the album and crop intents, so the final checks compare each stored picture
 * URL's served bytes with the file that was picked.
 */
package com.gardavik.app.yinjian.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.*;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.*;
import com.gardavik.app.yinjian.bean.GetServiceBycateBean;
import com.gardavik.app.yinjian.fragment.HomeMarketingFragment;
import com.gardavik.app.yinjian.fragment.MeFragment;
import com.gardavik.app.yinjian.fragment.OrderSellFragment;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Job 1 (apply through the four steps, again after a refusal) and job 2 (what the review changes). */
public class BecomeMasterTest extends MasterTestBase {

    /**
     * A first application: a user with no earlier record goes from the Me tab through steps one to
     * three and the preview to step four, and the server must then hold an unreviewed master and
     * service.
     */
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
        // The name typed on step one is carried into step two.
        assertEquals("周杰", text(two, R.id.tv_two_name));
        waitUntil(() -> !shown(two.findViewById(R.id.gifView)));
        click(two, R.id.tv_personal_intruduce_demo2);
        DemoActivity demo = next(two, DemoActivity.class);
        assertEquals("样例二", text(demo, R.id.tv_back_title));
        assertTrue(text(demo, R.id.tv_demo_context).startsWith("我是李娜"));
        File face = jpeg("face.jpg", 60, 60);
        // Step two's avatar takes the same album-then-crop path as the ID card; pickCropUpload
        // asserts aspectX*outputY equals aspectY*outputX, so the requested crop ratio and output
        // size must agree.
        pickCropUpload(two, R.id.civ_personal_introduction, face);
        assertEquals("头像上传成功", toast());
        set(two, R.id.et_personal_introduce_job, "运营总监");
        click(two, R.id.tv_personal_intruduce_city);
        // pickCity taps the first province, city and area in the popup, which here yields 北京市 北京市
        // 东城区; the area part is what the server later stores as area.
        pickCity();
        assertEquals("北京市 北京市 东城区", text(two, R.id.tv_personal_intruduce_city));
        set(two, R.id.et_personal_introduce_introduction, "我是周杰，做了八年电商运营");
        click(two, R.id.btn_personal_intruduction_next);

        // nextC keeps the ActivityController and not only the activity, because fillService's
        // category pick pauses and resumes the form to deliver the chosen type.
        ActivityController<BecomeMasterThreeActivity> threeC = nextC(two, BecomeMasterThreeActivity.class);
        BecomeMasterThreeActivity three = threeC.get();
        // fillService picks category 1, child 0 and enters price 300 with unit 次; the form shows
        // that pick as 营销推广-直通车.
        fillService(threeC, "直通车开车指导");
        assertEquals("营销推广-直通车", text(three, R.id.tv_three_type));
        ((RadioButton) three.findViewById(R.id.rb_three_offline)).setChecked(true);
        set(three, R.id.et_three_address, "杭州西湖区");
        File work = jpeg("work.jpg", 90, 60);
        addCasePicture(three, work);
        click(three, R.id.btn_three_next);

        PreviewActivity preview = next(three, PreviewActivity.class);
        // The preview shows the city chosen on step two, and the price as ¥ 300/次, built from the
        // price and unit typed on step three.
        assertEquals("北京市", text(preview, R.id.tv_preview_address));
        assertEquals("¥ 300/次", text(preview, R.id.tv_preview_need_price));
        click(preview, R.id.btn_preview_order);
        // Submitting does not start step four at once, so the test polls until the preview has
        // started its next activity.
        waitStarted(preview);
        BecomeMasterFourActivity four = next(preview, BecomeMasterFourActivity.class);
        assertEquals("资料已提交，正在审核中", text(four, R.id.tv_test_four));
        // Every earlier screen of the flow must be finishing, so going back from step four does
        // not land inside the form.
        assertTrue(one.isFinishing() && two.isFinishing() && three.isFinishing() && preview.isFinishing());
        // Submitting marks this device with isUpdate, the flag the later tests set by hand to make
        // the Me tab open step four.
        assertEquals(true, SPUtils.get(four, "isUpdate", false));

        // The server copy: mflag "0" while the review is pending, and each picture URL must serve
        // exactly the bytes of the file that was picked.
        JsonObject me = userInfo(uid);
        assertEquals("0", str(me, "mflag"));
        assertEquals("东城区", str(me, "area"));
        assertArrayEquals(bytes(card), served(str(me, "cardpic")));
        assertArrayEquals(bytes(face), served(str(me, "avatar")));
        JsonObject service = ownService(uid, 0);
        assertEquals("0", str(service, "flag"));
        assertEquals("201", str(service, "smallcate"));
        assertEquals("杭州西湖区", str(service, "modeaddr"));
        assertArrayEquals(bytes(work), served(str(service, "casepic")));
    }

    /**
     * A refused application on a device that applied before: the Me tab opens step four with the
     * refusal reason, and resubmitting reuses what the earlier application stored.
     */
    @Test
    public void aRefusedApplicationIsSentAgainFromTheMeTab() {
        int uid = newUser(newPhone(), "a123456", "小吴");
        // Seeds an application with one service and refuses it through the API before the app
        // starts.
        api("do_master", "uid", uid, "realname", "吴磊", "identity", "330106198001011234", "cardpic", "",
                "position", "美工", "province", "浙江省", "city", "杭州市", "area", "西湖区", "introduce", "我是吴磊");
        api("do_service", "uid", uid, "type", "add", "bigcate", "3", "title", "旧的服务", "price", "50", "pricetype", "张");
        api("review", "uid", uid, "pass", 0, "reason", "证件照片不清晰");
        session(uid, "小吴");
        SPUtils.put(RuntimeEnvironment.getApplication(), "isUpdate", true);   // applied before on this device
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rl_footer_me);
        click(main, R.id.rl_me_become_master);
        // Step four is not started at once after the click, so the test waits for it.
        waitStarted(main);

        BecomeMasterFourActivity four = next(main, BecomeMasterFourActivity.class);
        assertEquals("审核未通过", text(four, R.id.tv_test_four));
        assertEquals("证件照片不清晰", text(four, R.id.tv_reason2_four));
        click(four, R.id.btn_four_commit);
        BecomeMasterOneActivity one = next(four, BecomeMasterOneActivity.class);
        // Step one comes back filled with the ID number of the refused application.
        assertEquals("330106198001011234", text(one, R.id.et_one_id));
        // Only the card picture is picked again; name and ID are left as prefilled.
        pickCropUpload(one, R.id.iv_one_picture_add, jpeg("card2.jpg", 80, 40));
        click(one, R.id.btn_become_master_one);
        BecomeMasterTwoActivity two = next(one, BecomeMasterTwoActivity.class);
        // Step two shows the seeded province, city and area without a new city pick.
        assertEquals("浙江省 杭州市 西湖区", text(two, R.id.tv_personal_intruduce_city));
        click(two, R.id.btn_personal_intruduction_next);
        ActivityController<BecomeMasterThreeActivity> threeC = nextC(two, BecomeMasterThreeActivity.class);
        fillService(threeC, "新的服务");
        click(threeC.get(), R.id.btn_three_next);
        PreviewActivity preview = next(threeC.get(), PreviewActivity.class);
        click(preview, R.id.btn_preview_order);
        waitStarted(preview);
        assertEquals("资料已提交，正在审核中", text(next(preview, BecomeMasterFourActivity.class), R.id.tv_test_four));

        // After resubmission there is exactly one service, titled 新的服务, so the refused 旧的服务 is not
        // kept next to it.
        assertEquals("0", str(userInfo(uid), "mflag"));
        assertEquals(1, api("get_service_self", "uid", uid).getAsJsonArray("msg").size());
        assertEquals("新的服务", str(ownService(uid, 0), "title"));
    }

    /**
     * A user who applied on another device: without isUpdate the Me tab opens step one, the server
     * answers the submission with 您的申请正在审核中, and the app must then neither open step four nor add
     * a service.
     */
    @Test
    public void anApplicationRefusedByTheServerSendsNoService() {
        int uid = newUser(newPhone(), "a123456", "小郑");
        api("do_master", "uid", uid, "realname", "郑好", "identity", "330106198001011234", "cardpic", "",
                "position", "运营", "province", "浙江省", "city", "杭州市", "area", "西湖区", "introduce", "我是郑好");
        session(uid, "小郑");   // applied on another device: this one has no isUpdate
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rl_footer_me);
        click(main, R.id.rl_me_become_master);
        BecomeMasterOneActivity one = next(main, BecomeMasterOneActivity.class);
        set(one, R.id.et_one_name, "郑好");
        set(one, R.id.et_one_id, "330106198001011234");
        pickCropUpload(one, R.id.iv_one_picture_add, jpeg("card3.jpg", 80, 40));
        click(one, R.id.btn_become_master_one);
        BecomeMasterTwoActivity two = next(one, BecomeMasterTwoActivity.class);
        set(two, R.id.et_personal_introduce_job, "运营");
        click(two, R.id.tv_personal_intruduce_city);
        pickCity();
        set(two, R.id.et_personal_introduce_introduction, "我是郑好");
        click(two, R.id.btn_personal_intruduction_next);
        ActivityController<BecomeMasterThreeActivity> threeC = nextC(two, BecomeMasterThreeActivity.class);
        fillService(threeC, "第二份服务");
        click(threeC.get(), R.id.btn_three_next);
        PreviewActivity preview = next(threeC.get(), PreviewActivity.class);
        click(preview, R.id.btn_preview_order);
        waitUntil(() -> "您的申请正在审核中".equals(toast()));
        long end = System.currentTimeMillis() + 2000;   // time enough for a service request, were one sent
        waitUntil(() -> System.currentTimeMillis() > end);
        // No next screen started and the server still answers 暂无服务 for the user's own services, so
        // no service was sent after the refusal.
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertEquals("暂无服务", str(api("get_service_self", "uid", uid), "msg"));
    }

    /**
     * What the review changes: before it the Me tab keeps the apply row, hides 我的服务, and the empty
     * sell list offers an apply button leading to step four; after pass=1 these swap, and another
     * user finds the service on the home list, the seller page and the detail page.
     */
    @Test
    public void afterReviewTheMeTabAndSellListChangeAndBuyersSeeTheService() {
        int uid = newUser(newPhone(), "a123456", "小钱");
        String pic = upload(jpeg("case.jpg", 90, 60));
        api("do_master", "uid", uid, "realname", "钱多多", "identity", "330106198001011234", "cardpic", pic,
                "position", "推广顾问", "province", "浙江省", "city", "杭州市", "area", "西湖区", "introduce", "我是钱多多");
        api("do_service", "uid", uid, "type", "add", "bigcate", "2", "smallcate", "202", "othercate", "", "title", "大促活动策划",
                "introduce", "双十一方案", "price", "800", "pricetype", "场", "servicemode", "0", "modeaddr", "", "casepic", pic);
        // Before review the seller's public service list is empty.
        assertEquals(0, api("get_service_byuid", "puid", uid).getAsJsonObject("msg").getAsJsonArray("services").size());
        session(uid, "小钱");
        SPUtils.put(RuntimeEnvironment.getApplication(), "isUpdate", true);   // applied on this device
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.rl_footer_me);
        MeFragment me = find(main, MeFragment.class);
        // onRefresh is called directly so the tab fetches the user now; the name from do_master
        // appearing shows the reply has arrived.
        me.onRefresh();
        waitUntil(() -> "钱多多".equals(text(main, R.id.tv_me_name)));
        assertTrue(shown(main.findViewById(R.id.rl_me_become_master)));
        assertFalse(shown(main.findViewById(R.id.rl_me_myservice)));
        click(main, R.id.rl_footer_order);
        View apply = find(main, OrderSellFragment.class).getView().findViewById(R.id.empty_btn);
        assertTrue(shown(apply));
        apply.performClick();
        // With isUpdate set, the sell list's empty button opens step four, not step one.
        assertEquals("资料已提交，正在审核中", text(next(main, BecomeMasterFourActivity.class), R.id.tv_test_four));

        api("review", "uid", uid, "pass", 1);
        click(main, R.id.rl_footer_me);
        me.onRefresh();
        waitUntil(() -> shown(main.findViewById(R.id.rl_me_myservice)));
        assertFalse(shown(main.findViewById(R.id.rl_me_become_master)));
        // A newly launched MainActivity is used to read the sell list in the reviewed state.
        MainActivity again = launch(MainActivity.class, null);
        click(again, R.id.rl_footer_order);
        assertFalse(shown(find(again, OrderSellFragment.class).getView().findViewById(R.id.empty_btn)));

        // Switches the session to a new buyer account for the rest of the test.
        session(newUser(newPhone(), "a123456", "买家"), "买家");
        MainActivity buyer = launch(MainActivity.class, null);
        ListView list = find(buyer, HomeMarketingFragment.class).getView().findViewById(R.id.lv_home_marketing);
        waitUntil(() -> rows(list) > 0);                      // an XListView has an (empty) adapter from the start
        assertEquals("大促活动策划", ((GetServiceBycateBean.MsgBean) list.getItemAtPosition(1)).getTitle());
        // Clicks the same position the assertion above read, opening that service's seller page.
        list.performItemClick(null, 1, 1);
        PersonalActivity seller = next(buyer, PersonalActivity.class);
        ListView rows = seller.findViewById(R.id.lv_personal);
        waitUntil(() -> rows.getAdapter() != null);
        // The price text joins price, 元/ and unit: 800 and 场 give ¥ 800元/场.
        assertEquals("¥ 800元/场", rowText(rows, 0, R.id.tv_personal_need_price));
        row(rows, 0).findViewById(R.id.ll_personal_need).performClick();
        ServiceDetailActivity detail = next(seller, ServiceDetailActivity.class);
        waitUntil(() -> !shown(detail.findViewById(R.id.gifView)));
        assertEquals("大促活动策划", text(detail, R.id.tv_service_detail_title));
        // The seeded servicemode "0" is shown as 线上服务.
        assertEquals("服务方式：线上服务", text(detail, R.id.tv_service_detail_service_type));
        // The picture carousel shows because the service was seeded with an uploaded case picture.
        assertTrue(shown(detail.findViewById(R.id.cycleView_service_detail)));
    }
}
