// Stand-in for the Umeng social SDK's sign-in entry (com.umeng.socialize.UMShareAPI). No QQ,
// WeChat or Sina account service can be reached from here, so the stand-in is the sign-in service
// itself: each platform has one account on this device, created at its first sign-in and kept in
// SharedPreferences, and authorisation always completes for it. Results reach the listeners on the
// main thread, as the SDK's do.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_socialize_accounts", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** Authorises this device's account of the platform: onComplete gets its openid, uid and token. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        String openid = accountId(platform, "openid");
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    /** The profile of this device's account of the platform, with the keys the platform uses. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        String openid = accountId(platform, "openid");
        String name = platform.name() + "用户" + openid.substring(0, 6);
        switch (platform) {
            case QQ:
                data.put("openid", openid);
                data.put("screen_name", name);
                break;
            case WEIXIN:
                data.put("openid", openid);
                data.put("unionid", accountId(platform, "unionid"));
                data.put("nickname", name);
                break;
            case SINA:
                try {
                    JSONObject result = new JSONObject();
                    result.put("id", openid);
                    result.put("screen_name", name);
                    data.put("result", result.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                break;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** The sign-in above opens no screen, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The account's id of that kind, created once per platform on this device. */
    private synchronized String accountId(SHARE_MEDIA platform, String kind) {
        String key = platform.name() + "_" + kind;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
