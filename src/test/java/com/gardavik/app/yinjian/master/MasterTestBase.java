package com.gardavik.app.yinjian.master;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.gardavik.app.yinjian.AppTestBase;
import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.*;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.fragment.MeFragment;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.App;
import com.gardavik.app.yinjian.utils.HttpPostUploadPicUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import javax.imageio.ImageIO;

/** Helpers of the master area's tests: forms, pictures fed as the screens read them, the server's view. */
abstract class MasterTestBase extends AppTestBase {

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    interface Io<T> {
        T run() throws Exception;
    }

    static <T> T io(Io<T> io) {
        try {
            return io.run();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks and returns the toast the click shows (or null). */
    static String toastOf(Activity a, int id) {
        ShadowToast.reset();
        click(a, id);
        return toast();
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    static void waitStarted(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    static <T extends Activity> ActivityController<T> nextC(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Hands the result a child screen set back to the screen that started it. */
    static void giveBack(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static <T> T find(MainActivity main, Class<T> cls) {
        for (Object f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " not added");
    }

    // ---- pictures

    /** A small real JPEG file in the app's cache. */
    static File jpeg(String name, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) img.setRGB(x, x * h / w, 0xFD6D6D);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        io(() -> ImageIO.write(img, "jpg", f));
        return f;
    }

    /** Answers the album pick the screen just started with the given file. */
    static void albumReturns(Activity a, File picture) {
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Taps the picture view, picks from the album in the dialog, crops, and waits for the upload. */
    static void pickCropUpload(Activity a, int viewId, File picture) {
        click(a, viewId);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
        albumReturns(a, picture);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(crop.getIntExtra("aspectX", 0) * crop.getIntExtra("outputY", 0), crop.getIntExtra("aspectY", 0) * crop.getIntExtra("outputX", 0));
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        io(() -> Files.copy(picture.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUploaded();
    }

    static void addCasePicture(Activity form, File picture) {
        click(form, R.id.iv_three_casepic_add);
        albumReturns(form, picture);
        waitUploaded();
    }

    /** Waits until the upload's progress dialog is gone. */
    static void waitUploaded() {
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    /** Uploads a picture as the app does (UPLOADTOLOCAL) and returns its URL. */
    static String upload(File f) {
        String reply = (String) HttpPostUploadPicUtil.formUpload(ApiType.UPLOADTOLOCAL, "image/jpg", null, Map.of("upfile", f.toString()));
        return JsonParser.parseString(reply).getAsJsonObject().get("msg").getAsString();
    }

    /** The bytes the server serves at an uploaded picture's URL. */
    static byte[] served(String url) {
        return io(() -> new URL(url).openStream().readAllBytes());
    }

    static byte[] bytes(File f) {
        return io(() -> Files.readAllBytes(f.toPath()));
    }

    // ---- forms

    /** Picks the first province, city and area in the city popup. */
    static void pickCity() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0)).getChildAt(2).performClick();
    }

    /** Picks a category and sub-category as the user does, then comes back to the form. */
    static void pickCategory(ActivityController<? extends Activity> form, int category, int child) {
        click(form.get(), R.id.rl_three_type);
        SelectServiceTypeActicity select = next(form.get(), SelectServiceTypeActicity.class);
        ListView list = select.findViewById(R.id.lv_select_service_type);
        waitUntil(() -> list.getAdapter() != null);
        list.performItemClick(null, category, category);
        ServiceTypeDetailActivity detail = next(select, ServiceTypeDetailActivity.class);
        ((GridView) detail.findViewById(R.id.gridView)).performItemClick(null, child, child);
        assertTrue(detail.isFinishing());
        form.pause().resume();
    }

    /** Fills the service form: category 营销推广-直通车, the title, 300 元/次 and an introduction. */
    static void fillService(ActivityController<? extends Activity> form, String title) {
        pickCategory(form, 1, 0);
        set(form.get(), R.id.et_three_title, title);
        set(form.get(), R.id.et_three_price, "300");
        set(form.get(), R.id.et_three_price_type, "次");
        set(form.get(), R.id.et_three_introduce, "一对一看店铺数据，调整推广计划");
    }

    /** Taps the template slot that now reads {@code slot}. */
    static void tapSlot(TextView tv, String slot) {
        Spanned s = (Spanned) tv.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(slot)) {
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

    // ---- accounts, lists and the server's view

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
        find(main, MeFragment.class).onRefresh();
        // the row shows before any reply too; the screens behind it read the user the reply caches
        waitUntil(() -> local(GetUserInfoBean.MsgBean.class, uid) != null && shown(main.findViewById(R.id.rl_me_myservice)));
        click(main, R.id.rl_me_myservice);
        return next(main, MyServiceActivity.class);
    }

    static PersonalActivity sellerPage(int uid) {
        PersonalActivity seller = launch(PersonalActivity.class, new Intent().putExtra("puid", uid + ""));
        waitUntil(() -> ((ListView) seller.findViewById(R.id.lv_personal)).getAdapter() != null);
        return seller;
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A list row's view: row -1 is the first header, rows past the data come from the end. */
    static View row(ListView list, int row) {
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    static String rowText(ListView list, int row, int id) {
        return text(row(list, row).findViewById(id));
    }

    static <T> T local(Class<T> table, int uid) {
        return io(() -> x.getDb(App.getApp().getDaoConfig()).selector(table).where("uid", "=", uid + "").findFirst());
    }

    static JsonObject userInfo(int uid) {
        return api("getuserinfo", "uid", uid).getAsJsonObject("msg");
    }

    static JsonObject ownService(int uid, int i) {
        return api("get_service_self", "uid", uid).getAsJsonArray("msg").get(i).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
