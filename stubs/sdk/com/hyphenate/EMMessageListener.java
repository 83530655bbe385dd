// Stand-in for the Hyphenate (Easemob) chat SDK's message listener (com.hyphenate.EMMessageListener),
// which no package registry serves: only the callback the app implements.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
