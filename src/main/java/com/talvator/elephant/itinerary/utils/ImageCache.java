/*
 * Keeps bitmaps in one process-wide LruCache whose limit and entry sizes are both counted in
 * bytes. With a 256 MB heap the limit is 32 MB, and a 100x100 ARGB_8888 bitmap (400 row bytes
 * times 100 rows) counts as 40,000 bytes.
 */
package com.talvator.elephant.itinerary.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of bitmaps, limited to an eighth of the heap.
 */
public class ImageCache {
    private static ImageCache instance;
    private LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * Synchronized, so two threads making the first call still share one cache.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    /**
     * A null bitmap is not stored.
     */
    public void put(String key, Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
