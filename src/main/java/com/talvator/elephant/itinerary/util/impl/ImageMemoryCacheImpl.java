/*
 * Keeps bitmaps in the shared ImageCache singleton and appends the suffix "dh" to every key, so a
 * lookup finds only entries stored through addBitmapToCache under the same path string.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvator.elephant.itinerary.util.ImageMemoryCache;
import com.talvator.elephant.itinerary.utils.ImageCache;

/**
 * Image 内存缓存辅助类
 */
public class ImageMemoryCacheImpl implements ImageMemoryCache {
    private ImageCache imageCache;

    public ImageMemoryCacheImpl(Context context) {
        imageCache= ImageCache.getInstance();
    }

    @Override
    public Bitmap getBitmapFromCache(String url) {
        return imageCache.get(url+"dh");
    }

    @Override
    public void addBitmapToCache(String imagePath, Bitmap bitmap) {
        // 内存缓存
        imageCache.put(imagePath + "dh", bitmap);
    }

    @Override
    public void clearCache() {

    }
}
