/*
 * Drives one run of the app from launch to its main screen, outside the normal test tooling. main
 * starts a stub server on a free port and publishes its URL in the system property yinjian.server.
 * It then runs start() through JUnitCore, so the property and the output folder in out are both
 * set before the test begins. start() resolves and launches the launcher activity, captures it,
 * pages the guide to its end, taps on, and launches the activity that tap requested. Each capture
 * writes a PNG and prints the visible texts.
 */
package com.gardavik.app.yinjian.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start on this machine: Robolectric is the host. Starts the stub server, launches the
 * launcher activity as Android would, follows the guide to the main screen, saves a PNG of each
 * screen under target/ and prints the texts shown. It is run by main(), not as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    /**
     * Output folder, replaced by main's first argument. FileOutputStream does not create folders,
     * so it must already exist.
     */
    private static String out = "target";

    public static void main(String[] args) throws Exception {
        if (args.length > 0) out = args[0];
        // Port 0 lets the system choose a free port; server.port() reports the one actually bound.
        StubServer server = StubServer.start(0);
        System.setProperty("yinjian.server", "http://127.0.0.1:" + server.port() + "/");
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        // Exit code 0 only if the run passed; failures' traces are printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the activity registered for MAIN/LAUNCHER in this package, the one a home
        // screen would open.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity guide = launch(Class.forName(launcher.activityInfo.name), main);
        show(guide, "start-guide");
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Jumps without animation to the last page, e.g. 3 pages gives index 2; idling then lets
        // the change settle before the capture.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        show(guide, "start-guide-last");
        guide.findViewById(R.id.guide_tv).performClick();
        // Robolectric records a started intent instead of launching it, so that activity is built
        // by hand from it.
        Intent next = shadowOf(guide).getNextStartedActivity();
        show(launch(Class.forName(next.getComponent().getClassName()), next), "start-main");
    }

    private static Activity launch(Class<?> cls, Intent intent) {
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
        // Up to 30 rounds of idling plus a 100 ms sleep, about 3 s, so main-looper work such as
        // server replies lands before the capture. An interrupt ends the wait early.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        return activity;
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The qualifiers give a 360×720 dp screen at xhdpi, i.e. 720×1440 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        String file = out + "/" + name + ".png";
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        texts(root);
    }

    private static void texts(View view) {
        // Depth-first walk that skips hidden views with their subtrees, and empty texts.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
