/*
 * Bitmap helpers that decode an image from a content Uri, compress a bitmap to JPEG under a size
 * limit and return it as Base64, and crop a bitmap to a centred circle. The methods share no
 * state.
 */
package com.gardavik.app.yinjian.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 读取uri指向的图片，读不到时返回null
     */
    public static Bitmap UriToBitmap(Context context, Uri uri) {
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                // Closing in finally releases the stream even if decoding throws. If the data
                // cannot be decoded, decodeStream returns null rather than throwing.
                is.close();
            }
        } catch (IOException e) {
            LogUtil.getInstance().e(e);
            return null;
        }
    }

    /**
     * 把图片压缩到 maxSize（KB）以内，返回其 JPEG 数据的 Base64 字符串
     */
    public static String ImageZoom1(Bitmap bitmap, double maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 down to a floor of 10, so the result can still exceed maxSize. For
        // example, 300 KB at quality 100 with maxSize 100 is retried at 90, 80 and so on, stopping
        // at the first size under 100 KB or at 10.
        while (baos.size() / 1024.0 > maxSize && quality > 10) {
            quality -= 10;
            // The buffer is emptied so that each pass measures only the new encoding.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // DEFAULT wraps the output with line breaks, unlike the NO_WRAP used in utils.Base64.
        return android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT);
    }

    /**
     * 裁成圆形（以短边为直径，居中）
     */
    public static Bitmap toRound(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle is drawn first; SRC_IN then keeps bitmap pixels only where the circle is
        // opaque. For example, a 200x100 bitmap gives size 100, left 50 and top 0, so the middle
        // 100x100 square becomes the disc.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
