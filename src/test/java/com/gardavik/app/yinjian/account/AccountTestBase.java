package com.gardavik.app.yinjian.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.app.yinjian.AppTestBase;
import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.EditDataActivity;
import com.gardavik.app.yinjian.fragment.MeFragment;
import com.gardavik.app.yinjian.bean.GetUserInfoBean;
import com.gardavik.app.yinjian.utils.App;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Helpers of the account tests: taps, texts, the screens' server replies, pictures. */
public abstract class AccountTestBase extends AppTestBase {

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(MeFragment me, int id) {
        return ((TextView) view(me, id)).getText().toString();
    }

    protected static View view(MeFragment me, int id) {
        return me.getView().findViewById(id);
    }

    protected static void row(MeFragment me, int id) {
        view(me, id).performClick();
    }

    /** Types the (view id, text) pairs, taps the button and returns the toast the tap itself gave, if any. */
    protected static String tap(Activity a, int button, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) type(a, (Integer) idText[i], (String) idText[i + 1]);
        ShadowToast.reset();
        click(a, button);
        return toast();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the screen's loading spinner is gone, i.e. the server's reply has been handled. */
    protected static void waitReply(Activity a) {
        waitUntil(() -> a.findViewById(R.id.gifView).getVisibility() == View.GONE);
    }

    /** Waits for the activity that a started after a server reply, then starts it. */
    protected static <T extends Activity> T follow(Activity a, Class<T> cls) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, cls);
    }

    /** The class name of the activity a just started (not started here). */
    protected static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The request code of the latest start of cls (Robolectric lists the starts for a result apart). */
    protected static int requestCode(Activity a, Class<?> cls) {
        int code = -2;
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent().getClassName().equals(cls.getName())) code = r.requestCode;
        }
        return code;
    }

    protected static MeFragment openMe(MainActivity main) {
        main.findViewById(R.id.rl_footer_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return (MeFragment) f;
        }
        throw new AssertionError("no MeFragment");
    }

    /** The main screen of a logged-in uid, its user row fetched as after a login. */
    protected static ActivityController<MainActivity> loggedInMain(int uid, String name) {
        session(uid, name);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MeFragment me = openMe(mc.get());
        me.onRefresh();
        waitUntil(() -> name.equals(text(me, R.id.tv_me_name)));
        return mc;
    }

    protected static EditDataActivity openEditData(ActivityController<MainActivity> mc) {
        row(openMe(mc.get()), R.id.civ_me_header);
        return next(mc.get(), EditDataActivity.class);
    }

    /** A user (password pass11) who has also set a nickname. */
    protected static int nicknamed(String phone, String nickname) {
        int uid = newUser(phone, "pass11", "user" + phone);
        api("changeuserinfo", "type", 1, "uid", uid, "name", nickname);
        return uid;
    }

    protected static JsonObject userInfo(int uid) {
        return api("getuserinfo", "uid", uid).getAsJsonObject("msg");
    }

    /** Answers the crop request a screen made: the system crop writes its output file, then the upload runs. */
    protected static void cropAndUpload(Activity a, int color) throws Exception {
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(90, crop.getIntExtra("outputX", 0));
        copy(image(color), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "头像上传成功".equals(toast()));
    }

    /** A small JPEG of one colour, as a camera or gallery would give. */
    protected static File image(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    protected static void copy(File from, Uri to) throws Exception {
        File dest = new File(to.getPath());
        dest.getParentFile().mkdirs();
        Files.copy(from.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    protected static GetUserInfoBean.MsgBean cached(int uid) {
        try {
            return x.getDb(App.getApp().getDaoConfig()).selector(GetUserInfoBean.MsgBean.class).where("uid", "=", uid).findFirst();
        } catch (DbException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's media store, as far as a camera request needs it: it names a file by its Uri. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The image view shows a picture whose middle is (about) that colour. */
    protected static boolean shows(View v, int color) {
        if (!(((ImageView) v).getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                && Math.abs(Color.blue(p) - Color.blue(color)) < 40;
    }
}
