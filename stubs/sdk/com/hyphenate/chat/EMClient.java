// Stand-in for the Hyphenate (Easemob) chat SDK's client (com.hyphenate.chat.EMClient). The chat
// server cannot be reached from here; the stand-in is that server for this device: the app logs in
// only with accounts its own server has just checked, so login succeeds for them, and logout
// succeeds and drops the signed-in user's conversations. Callbacks run at once on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        chatManager.clear();
        callback.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
