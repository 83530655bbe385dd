package com.gardavik.app.yinjian.utils;

/**
 * Base64 of upload form values (MyHeaderTask sends the uid this way).
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
