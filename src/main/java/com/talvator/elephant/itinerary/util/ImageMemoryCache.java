package com.talvator.elephant.itinerary.util;

import android.graphics.Bitmap;

/**
 * <p>Title: ImageMemoryCache</p>
 * <p>Description: 内存缓存的Bitmap操作接口</p>
 */
public interface ImageMemoryCache {

    /**
     * 到缓存中获取Bitmap
     *
     * @param url
     * @return Bitmap
     */
    Bitmap getBitmapFromCache(String url);

    /**
     * 将Bitmap写入到缓存中
     *
     * @param url
     * @param bitmap
     */
    void addBitmapToCache(String url, Bitmap bitmap);

    /**
     * Empties the cache, so earlier calls to addBitmapToCache can no longer be relied on by
     * getBitmapFromCache.
     */
    void clearCache();
}
