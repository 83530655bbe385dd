/*
 * Keeps one static map from message name to its listeners. addListener files a listener under
 * several names, removeListener drops it from every name, and fireNull calls each listener of one
 * name on the caller's thread. All map access locks on the class.
 */
package com.gardavik.app.yinjian.msg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心：按消息名登记监听者，发出消息时同步通知该消息名下的所有监听者
 */
public class MsgCenter {
    private static final Map<String, List<MsgListener>> listeners = new HashMap<String, List<MsgListener>>();

    public static synchronized void addListener(MsgListener listener, String... names) {
        for (String name : names) {
            List<MsgListener> list = listeners.get(name);
            if (list == null) {
                list = new ArrayList<MsgListener>();
                listeners.put(name, list);
            }
            // The list does not check for duplicates, so registering the same listener twice under
            // one name makes it run twice per fire.
            list.add(listener);
        }
    }

    /**
     * 注销监听者（页面销毁时调用，已关闭的页面不再收到消息）
     */
    public static synchronized void removeListener(MsgListener... removed) {
        for (List<MsgListener> list : listeners.values()) {
            for (MsgListener listener : removed) {
                list.remove(listener);
            }
        }
    }

    /**
     * 发出不带发送者和参数的消息
     */
    public static void fireNull(String name) {
        List<MsgListener> list;
        synchronized (MsgCenter.class) {
            if (listeners.get(name) == null) {
                return;
            }
            // The list is copied inside the lock and iterated outside it, so a listener may add or
            // remove listeners while being called without disturbing this loop.
            list = new ArrayList<MsgListener>(listeners.get(name));
        }
        for (MsgListener listener : list) {
            listener.onMsg(null, name);
        }
    }
}
