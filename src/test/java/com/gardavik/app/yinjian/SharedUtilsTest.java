/*
 * Checks three shared helpers on their own, with no screen involved: SPUtils keeps typed values
 * until they are cleared, MsgCenter hands a fired name only to the listeners registered under it,
 * and XUtil posts a map to the stub server and answers on the main looper. The base class removes
 * the listeners added here after each test.
 */
package com.gardavik.app.yinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.gardavik.app.yinjian.interfaces.MyCallBack;
import com.gardavik.app.yinjian.msg.MsgCenter;
import com.gardavik.app.yinjian.utils.ApiType;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.gardavik.app.yinjian.utils.XUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedUtilsTest extends AppTestBase {

    @Test
    public void spUtilsKeepsEachTypeAndClears() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "uid", 42);
        SPUtils.put(context, "islogon", true);
        SPUtils.put(context, "name", "小明");
        // get returns an Object, so the Integer cast and unboxing pick the int form of
        // assertEquals. After clear, the -1 default comes back.
        assertEquals(42, (int) (Integer) SPUtils.get(context, "uid", -1));
        assertEquals(true, SPUtils.get(context, "islogon", false));
        assertEquals("小明", SPUtils.get(context, "name", ""));
        SPUtils.clear(context);
        assertEquals(-1, (int) (Integer) SPUtils.get(context, "uid", -1));
        assertEquals(false, SPUtils.get(context, "islogon", false));
    }

    @Test
    public void msgCenterDeliversToTheListenersOfThatName() {
        List<String> got = new ArrayList<>();
        // Listener a is registered under two names and b under one. Firing test.two therefore
        // reaches both, in the order they were added, and test.none reaches neither.
        MsgCenter.addListener((who, what, msg) -> got.add("a:" + what), "test.one", "test.two");
        MsgCenter.addListener((who, what, msg) -> got.add("b:" + what), "test.two");
        MsgCenter.fireNull("test.two");
        MsgCenter.fireNull("test.none");
        assertEquals(List.of("a:test.two", "b:test.two"), got);
    }

    @Test
    public void xutilPostsTheMapAsAFormAndAnswersOnTheMainThread() {
        String phone = newPhone();
        newUser(phone, "a123456", "小红");
        Map<String, Object> map = new HashMap<>();
        map.put("loginuser", phone);
        map.put("password", "a123456");
        map.put("unused", null);
        String[] reply = new String[1];
        XUtil.Post(ApiType.DO_LOGIN, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                assertEquals(android.os.Looper.getMainLooper(), android.os.Looper.myLooper());
                reply[0] = result;
            }
        });
        // Still null when Post returns, because the callback only runs once waitUntil idles the
        // main looper.
        assertNull(reply[0]);
        waitUntil(() -> reply[0] != null);
        try {
            assertEquals(1, new JSONObject(reply[0]).getInt("ret"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
