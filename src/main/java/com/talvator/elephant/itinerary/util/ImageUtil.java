package com.talvator.elephant.itinerary.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.UUID;

/**
 * 图片工具类
 */
public class ImageUtil {

    /**
     * File name for a url: a name-based UUID, so the same url always gives the same name.
     */
    public static String getguId(String url) {
        return UUID.nameUUIDFromBytes(url.getBytes()).toString();
    }

    /**
     * Scales the bitmap to exactly width x height.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(((float) width) / bitmap.getWidth(), ((float) height) / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales to width x height and keeps only the largest centred circle.
     */
    public static Bitmap zoomCircleImg(Bitmap bitmap, int width, int height) {
        Bitmap zoomed = zoomImg(bitmap, width, height);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawBitmap(zoomed, rect, rect, paint);
        return output;
    }
}
