// Stand-in for the Hyphenate (Easemob) chat SDK's chat manager (com.hyphenate.chat.EMChatManager):
// the signed-in user's conversations, kept in memory. A message is unread until its conversation
// is read; the messages this user sends are read from the start. deliver() is the chat server's
// side: a message another user sent reaches this device and its listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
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
    private final List<EMMessageListener> listeners = new ArrayList<>();

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** A message from the user whose chat id is from arrives, unread; the listeners hear of it at once. */
    public void deliver(String from, String text) {
        EMMessage message = new EMMessage(from);
        List<EMMessageListener> now;
        synchronized (this) {
            conversation(from).add(new Message("对方：" + text, true));
            now = new ArrayList<>(listeners);
        }
        for (EMMessageListener listener : now) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    private List<Message> conversation(String peer) {
        List<Message> conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new ArrayList<>();
            conversations.put(peer, conversation);
        }
        return conversation;
    }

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

    /** The lines of the conversation with peer ("我：" or "对方：" and the text), oldest first; it is read from now on. */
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
        conversation(peer).add(new Message("我：" + text, false));
    }

    synchronized void clear() {
        conversations.clear();
    }
}
