// Stand-in for the Hyphenate (Easemob) chat SDK's chat manager (com.hyphenate.chat.EMChatManager):
// the signed-in user's conversations, kept in memory. A message is unread until its conversation
// is read; the messages this user sends are read from the start.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static class Message {
        final String text;
        boolean unread;

        Message(String text, boolean unread) {
            this.text = text;
            this.unread = unread;
        }
    }

    private final Map<String, List<Message>> conversations = new HashMap<>();

    /** Unread messages over all conversations. */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (List<Message> conversation : conversations.values()) {
            for (Message message : conversation) {
                if (message.unread) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The texts of the conversation with peer, oldest first; the conversation is read from now on. */
    public synchronized List<String> getConversationMessages(String peer) {
        List<String> texts = new ArrayList<>();
        List<Message> conversation = conversations.get(peer);
        if (conversation != null) {
            for (Message message : conversation) {
                message.unread = false;
                texts.add(message.text);
            }
        }
        return texts;
    }

    /** Sends text to peer. */
    public synchronized void sendMessage(String peer, String text) {
        List<Message> conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new ArrayList<>();
            conversations.put(peer, conversation);
        }
        conversation.add(new Message(text, false));
    }

    synchronized void clear() {
        conversations.clear();
    }
}
