package com.gardavik.app.yinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Context;

import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.App;
import com.gardavik.app.yinjian.utils.ConstantUtil;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against one stub server per test JVM, on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class AppTestBase {

    protected static StubServer server;
    private static final AtomicInteger phones = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("yinjian.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /**
     * Each test starts as a new process of the app would: the statics that the app keeps in memory
     * are back at their start values, and no click is held back by a debouncer of the last test.
     */
    @Before
    public void freshProcess() throws Exception {
        ConstantUtil.CHECKED_HOME_POSITION = 0;
        ConstantUtil.IS_CHECKED_COLLECT = false;
        ConstantUtil.IS_GET_USER_INFO = false;
        ConstantUtil.IS_BUY_ORDER_CHANGE = false;
        ConstantUtil.IS_SELL_ORDER_CHANGE = false;
        ConstantUtil.saveCate("", "", "", "", "");
        undebounce();
    }

    /** A tap as a user makes it, at any pace: xUtils drops a click within 300 ms of the last, ButterKnife one in the same frame. */
    protected static void click(View view) {
        undebounce();
        view.performClick();
    }

    private static void undebounce() {
        try {
            field(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled").setBoolean(null, true);
            field(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime").setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's database and message listeners go with the test's process. */
    @After
    public void endProcess() throws Exception {
        x.getDb(App.getApp().getDaoConfig()).close();
        x.app().deleteDatabase(App.getApp().getDaoConfig().getDbName());
        ((Map<?, ?>) field(MsgCenter.class, "listeners").get(null)).clear();
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that {@code from} asked for, as Android would, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** Calls a stub server endpoint as the app does (a form POST), for a test's set-up and checks. */
    protected static JsonObject api(String endpoint, Object... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + endpoint).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A phone number no account of this test run has. */
    protected static String newPhone() {
        return "139" + String.format("%08d", phones.incrementAndGet());
    }

    /** A new account made through the server's register endpoints; returns its uid. */
    protected static int newUser(String phone, String password, String name) {
        api("getverifycode", "mobile", phone, "type", 0);
        int uid = api("do_register", "mobile", phone, "password", password, "code", server.verifyCode(phone, 0)).get("msg").getAsInt();
        api("do_perfect", "uid", uid, "username", name);
        return uid;
    }

    /** A reviewed master with one reviewed service; returns the master's uid. */
    protected static int newMaster(String name, String title, String price, String bigcate) {
        int uid = newUser(newPhone(), "a123456", name);
        api("do_master", "uid", uid, "realname", name, "identity", "330106198001011234", "position", "运营",
                "province", "浙江省", "city", "杭州市", "area", "西湖区", "introduce", "我是" + name);
        api("do_service", "uid", uid, "type", "add", "bigcate", bigcate, "smallcate", "", "othercate", "", "title", title,
                "introduce", title + "的介绍", "price", price, "pricetype", "次", "servicemode", "0", "modeaddr", "", "casepic", "");
        api("review", "uid", uid, "pass", 1);
        return uid;
    }

    /** Logs uid in on this device, as ChatLoginUtil stores a session. */
    protected static void session(int uid, String name) {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "uid", uid);
        SPUtils.put(context, "name", name);
        SPUtils.put(context, "islogon", true);
    }
}
