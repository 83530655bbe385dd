// Stand-in for the Hyphenate (Easemob) demo module's helper (com.hyphenate.chatuidemo.DemoHelper),
// which no package registry serves: the members the app calls, over the EMClient stand-in.
package com.hyphenate.chatuidemo;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class DemoHelper {
    private static final DemoHelper instance = new DemoHelper();

    public static DemoHelper getInstance() {
        return instance;
    }

    /** Set-up at application start; the chat stand-in needs none. */
    public void init(Context context) {
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
