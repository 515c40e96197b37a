package com.talvator.elephant.itinerary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding helpers.
 */
public class ImageUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * Both streams read the same image: the first gives its size, the second is decoded with a
     * power-of-two sample size so neither side goes far above 1280 px. Both streams are closed.
     */
    public static Bitmap getBitmapWithStream(InputStream boundsStream, InputStream decodeStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundsStream, null, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, options);
        close(boundsStream);
        close(decodeStream);
        return bitmap;
    }

    private static void close(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
