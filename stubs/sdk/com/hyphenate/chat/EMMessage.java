// Stand-in for the Hyphenate (Easemob) chat SDK's message (com.hyphenate.chat.EMMessage), which no
// package registry serves: only the sender's chat id, which the app reads.
package com.hyphenate.chat;

public class EMMessage {
    private final String from;

    EMMessage(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
