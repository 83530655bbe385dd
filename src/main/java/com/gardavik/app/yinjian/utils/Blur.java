/*
 * Blurs by shrinking and then re-enlarging with filtering rather than by a kernel; the result is a
 * new mutable ARGB_8888 bitmap.
 */
package com.gardavik.app.yinjian.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊，用作头部背景：缩小 radius 倍再以过滤放大回原尺寸
 */
public class Blur {

    /**
     * 返回 sentBitmap 以 radius 模糊后的副本；图片没有取到（null）时返回 null
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        if (sentBitmap == null) {
            return null;
        }
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        // A radius below 1 counts as 1, and each side stays at least 1 px. For example, 400x300
        // with radius 8 shrinks to 50x37 before being scaled back up.
        Bitmap small = Bitmap.createScaledBitmap(sentBitmap, Math.max(1, w / Math.max(1, radius)),
                Math.max(1, h / Math.max(1, radius)), true);
        return Bitmap.createScaledBitmap(small, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
    }
}
