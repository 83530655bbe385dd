package com.gardavik.app.yinjian.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardavik.app.yinjian.AppTestBase;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.HttpPostUploadPicUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Helpers of the master area's tests: forms, pictures fed as the screens read them, the server's view. */
abstract class MasterTestBase extends AppTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static long lastClick;

    /** A tap; xUtils drops a click that comes within 300 ms of the one before, as a quick double tap. */
    static void click(Activity a, int id) {
        long wait = lastClick + 320 - System.currentTimeMillis();
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        a.findViewById(id).performClick();
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks a button and returns the toast it shows (or null). */
    static String toastOf(Activity a, int id) {
        ShadowToast.reset();
        click(a, id);
        return toast();
    }

    static <T extends Activity> ActivityController<T> nextC(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Hands the result a started child screen set back to the screen that started it. */
    static void giveBack(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A small real JPEG file. */
    static File jpeg(String name, int w, int h) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < w; x++) img.setRGB(x, x * h / w, 0xFD6D6D);
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            ImageIO.write(img, "jpg", f);
            return f;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Files.copy(picture.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUploaded();
    }

    /** Waits until the upload's progress dialog is gone. */
    static void waitUploaded() {
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    /** Picks the first province, city and area in the city popup. */
    static void pickCity() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup bar = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        bar.getChildAt(2).performClick();
    }

    /** The bytes the server serves at an uploaded picture's URL. */
    static byte[] served(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Uploads a picture as the app does (UPLOADTOLOCAL) and returns its URL. */
    static String upload(File f) {
        Map<String, String> files = new HashMap<>();
        files.put("upfile", f.toString());
        String reply = (String) HttpPostUploadPicUtil.formUpload(ApiType.UPLOADTOLOCAL, "image/jpg", null, files);
        return JsonParser.parseString(reply).getAsJsonObject().get("msg").getAsString();
    }

    static byte[] bytes(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject userInfo(int uid) {
        return api("getuserinfo", "uid", uid).getAsJsonObject("msg");
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
