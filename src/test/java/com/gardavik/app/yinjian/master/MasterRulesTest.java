/*
 * Checks the rules the become-master screens and the service API enforce, one screen or call at a
 * time instead of through the whole flow. Form tests launch a screen directly, clear the last
 * toast, click submit and read the new toast, so each message pins down which check runs next.
 * Picture tests feed missing, empty or unwritten files into the album and crop steps and check
 * what is kept. The ownership test calls the API as another master, then edits through the service
 * manager screens.
 */
package com.gardavik.app.yinjian.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.*;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.*;
import com.gardavik.app.yinjian.bean.DbMasterBean;
import com.gardavik.app.yinjian.bean.DbServiceBean;
import com.gardavik.app.yinjian.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The rules the jobs rest on: each step's checks, upload replies, who may change a service. */
public class MasterRulesTest extends MasterTestBase {

    /**
     * Filling one field at a time makes each toast show the next check in order. The rejected IDs
     * are 16 and 17 characters long, end in Y, or have an X inside; the accepted ones are 15
     * digits, or 18 characters ending in a lowercase x, and both reach the picture check.
     */
    @Test
    public void stepOneChecksTheNameThenTheIdNumberAndItsFormatThenThePicture() {
        session(newUser(newPhone(), "a123456", "小林"), "小林");
        BecomeMasterOneActivity one = launch(BecomeMasterOneActivity.class, null);
        assertEquals("名字不能为空！", toastOf(one, R.id.btn_become_master_one));
        set(one, R.id.et_one_name, "林立");
        assertEquals("身份证号不能为空！", toastOf(one, R.id.btn_become_master_one));
        for (String bad : new String[]{"3301061980010112", "33010619800101123", "33010619800101123Y", "33010619800X011234"}) {
            set(one, R.id.et_one_id, bad);
            assertEquals(bad, "身份证号格式不正确！", toastOf(one, R.id.btn_become_master_one));
        }
        for (String good : new String[]{"330106800101123", "33010619800101123x"}) {
            set(one, R.id.et_one_id, good);
            assertEquals(good, "请选择图片！", toastOf(one, R.id.btn_become_master_one));
        }
        // None of these attempts leaves step one.
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void stepsTwoAndThreeAskForTheirFieldsInOrder() {
        session(newUser(newPhone(), "a123456", "小何"), "小何");
        BecomeMasterTwoActivity two = launch(BecomeMasterTwoActivity.class, null);
        assertEquals("职位不能为空！", toastOf(two, R.id.btn_personal_intruduction_next));
        set(two, R.id.et_personal_introduce_job, "设计师");
        assertEquals("请选择城市！", toastOf(two, R.id.btn_personal_intruduction_next));
        click(two, R.id.tv_personal_intruduce_city);
        pickCity();
        assertEquals("自我介绍不能为空！", toastOf(two, R.id.btn_personal_intruduction_next));
        assertNull(shadowOf(two).getNextStartedActivity());

        // Step three is built without an intent from step two, and as a controller so pickCategory
        // can pause and resume it.
        ActivityController<BecomeMasterThreeActivity> threeC = Robolectric.buildActivity(BecomeMasterThreeActivity.class).setup();
        BecomeMasterThreeActivity three = threeC.get();
        assertEquals("请选择服务类型！", toastOf(three, R.id.btn_three_next));
        pickCategory(threeC, 2, 1);
        assertEquals("服务标题不能为空！", toastOf(three, R.id.btn_three_next));
        set(three, R.id.et_three_title, "主图设计");
        assertEquals("服务价格不能为空！", toastOf(three, R.id.btn_three_next));
        set(three, R.id.et_three_price, "99");
        assertEquals("价格单位不能为空！", toastOf(three, R.id.btn_three_next));
        set(three, R.id.et_three_price_type, "张");
        ((RadioButton) three.findViewById(R.id.rb_three_offline)).setChecked(true);
        assertEquals("服务地点不能为空！", toastOf(three, R.id.btn_three_next));
        ((RadioButton) three.findViewById(R.id.rb_three_online)).setChecked(true);
        assertEquals("服务介绍不能为空！", toastOf(three, R.id.btn_three_next));
        set(three, R.id.et_three_introduce, "三张主图");
        click(three, R.id.btn_three_next);
        next(three, PreviewActivity.class);
    }

    /**
     * An account the server does not know makes the avatar upload fail with a toast and leaves
     * avatar unsaved in the preferences. For case pictures, a missing file and an empty file each
     * give their own failure toast, and only the real JPEG ends up in the stored service.
     */
    @Test
    public void uploadRepliesAreToldAndOnlyUploadedCasePicturesAreKept() throws Exception {
        session(999999, "无此人");   // an account the server does not know: AVATAR answers 101
        BecomeMasterTwoActivity two = launch(BecomeMasterTwoActivity.class, null);
        pickCropUpload(two, R.id.civ_personal_introduction, jpeg("me.jpg", 40, 40));
        assertEquals("头像上传失败,请重新上传", toast());
        assertEquals("", SPUtils.get(two, "avatar", ""));

        int uid = newUser(newPhone(), "a123456", "小韩");
        session(uid, "小韩");
        ActivityController<BecomeMasterThreeActivity> threeC = Robolectric.buildActivity(BecomeMasterThreeActivity.class).setup();
        BecomeMasterThreeActivity three = threeC.get();
        LinearLayout pictures = three.findViewById(R.id.ll_three_casepic);
        addCasePicture(three, new File(three.getCacheDir(), "none.jpg"));
        assertEquals("图片上传失败，请重新上传", toast());
        File empty = new File(three.getCacheDir(), "empty.jpg");
        empty.createNewFile();
        addCasePicture(three, empty);
        assertEquals("图片上传失败", toast());
        File kept = jpeg("b.jpg", 20, 30);
        addCasePicture(three, kept);
        // Two children after three attempts, only one of which uploaded.
        assertEquals(2, pictures.getChildCount());
        fillService(threeC, "店铺诊断");
        click(three, R.id.btn_three_next);
        next(three, PreviewActivity.class);
        // The locally saved service holds a single URL with no | separator, so the failed uploads
        // added no entries, and that URL serves the kept file.
        String casepic = local(DbServiceBean.class, uid).getCasepic();
        assertFalse(casepic.contains("|"));
        assertArrayEquals(bytes(kept), served(casepic));
    }

    /**
     * A crop that answers OK but writes no file must not start an upload or count as a picture,
     * and step two still saves its own draft when step one saved none.
     */
    @Test
    public void aPictureThatCannotBeReadIsSkippedAndStepTwoKeepsItsDraft() {
        int uid = newUser(newPhone(), "a123456", "小宋");
        session(uid, "小宋");
        BecomeMasterOneActivity one = launch(BecomeMasterOneActivity.class, null);
        cropWritesNothing(one, R.id.iv_one_picture_add);
        set(one, R.id.et_one_name, "宋佳");
        set(one, R.id.et_one_id, "330106198001011234");
        assertEquals("请选择图片！", toastOf(one, R.id.btn_become_master_one));

        BecomeMasterTwoActivity two = launch(BecomeMasterTwoActivity.class, null);   // no draft of step one
        click(two, R.id.civ_personal_introduction);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
        albumReturns(two, new File(two.getCacheDir(), "gone.jpg"));   // a picture removed meanwhile
        // The album result points at a missing file, so no crop is started.
        assertNull(shadowOf(two).getNextStartedActivity());
        cropWritesNothing(two, R.id.civ_personal_introduction);
        set(two, R.id.et_personal_introduce_job, "设计师");
        click(two, R.id.tv_personal_intruduce_city);
        pickCity();
        set(two, R.id.et_personal_introduce_introduction, "我是宋佳");
        click(two, R.id.btn_personal_intruduction_next);
        // The job typed on step two is saved to the local DbMasterBean for this uid.
        assertEquals("设计师", local(DbMasterBean.class, uid).getPosition());
    }

    /** Picks a picture from the album, and the crop answers OK without writing its output. */
    private static void cropWritesNothing(Activity a, int viewId) {
        click(a, viewId);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
        albumReturns(a, jpeg("pick.jpg", 80, 40));
        Intent crop = shadowOf(a).getNextStartedActivity();
        // Deletes the output file the screen asked the crop to write, so the OK result finds
        // nothing to read.
        new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The latest dialog not being a ProgressDialog shows that no upload started.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    /**
     * API calls by master b against a's service get 服务不存在, and a user who never applied cannot add
     * a service. In the UI, b's manager lists only b's service, and saving it at price 0 gives
     * 价格格式不正确 and keeps the edit screen open.
     */
    @Test
    public void aMasterSeesAndChangesOnlyTheirOwnServices() {
        int a = master("甲", ""), b = master("乙", "");
        String aId = str(ownService(a, 0), "id");
        assertEquals("服务不存在", str(api("do_service", "uid", b, "type", "update", "id", aId, "title", "抢来的", "price", "1"), "msg"));
        assertEquals("服务不存在", str(api("del_service", "uid", b, "id", aId), "msg"));
        int nobody = newUser(newPhone(), "a123456", "路人");
        assertEquals("请先申请成为达人", str(api("do_service", "uid", nobody, "type", "add", "title", "x", "price", "1"), "msg"));

        MyServiceActivity my = openMyService(b, "乙");
        click(my, R.id.ll_my_service_manager);
        ServiceManagerActivity manager = next(my, ServiceManagerActivity.class);
        ListView list = manager.findViewById(R.id.lv_service_manager);
        // rows leaves out headers and footers, so exactly one data row must appear.
        waitUntil(() -> rows(list) == 1);
        assertEquals("乙的服务", rowText(list, 0, R.id.tv_service_manager_title));
        list.performItemClick(null, 1, 1);
        AddServceActivity edit = next(manager, AddServceActivity.class);
        waitUntil(() -> "乙的服务".equals(text(edit, R.id.et_three_title)));
        set(edit, R.id.et_three_price, "0");
        click(edit, R.id.btn_three_next);
        waitUntil(() -> "价格格式不正确".equals(toast()));
        assertFalse(edit.isFinishing());
        // a's service still has its own title after b's attempts.
        assertEquals("甲的服务", str(api("get_service", "id", aId).getAsJsonObject("msg"), "title"));
    }
}
