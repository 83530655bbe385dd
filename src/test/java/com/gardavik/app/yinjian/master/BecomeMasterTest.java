package com.gardavik.app.yinjian.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.BecomeMasterFourActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterOneActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterThreeActivity;
import com.gardavik.app.yinjian.activities.BecomeMasterTwoActivity;
import com.gardavik.app.yinjian.activities.DemoActivity;
import com.gardavik.app.yinjian.activities.PreviewActivity;
import com.gardavik.app.yinjian.activities.SelectServiceTypeActicity;
import com.gardavik.app.yinjian.activities.ServiceTypeDetailActivity;
import com.gardavik.app.yinjian.utils.SPUtils;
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
        pickCategory(threeC, 1, 0);
        assertEquals("营销推广-直通车", text(three, R.id.tv_three_type));
        set(three, R.id.et_three_title, "直通车开车指导");
        set(three, R.id.et_three_price, "300");
        set(three, R.id.et_three_price_type, "次");
        ((RadioButton) three.findViewById(R.id.rb_three_offline)).setChecked(true);
        set(three, R.id.et_three_address, "杭州西湖区");
        set(three, R.id.et_three_introduce, "一对一看店铺数据，调整推广计划");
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
