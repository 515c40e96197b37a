/*
 * Each time an intent is handled, deletes the cached image files under AppConstant.CACHE_IMG_PATH
 * through ImageManagerImpl, working on the IntentService worker thread; the intent's action and
 * extras are not read.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.Intent;

import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.util.impl.ImageManagerImpl;

/**
 * 缓存文件删除服务
 */
public class DeleteCacheFileService extends IntentService {

    public DeleteCacheFileService(String name) {
        super(name);
    }

    public DeleteCacheFileService() {
        super("DeleteCacheFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ImageManagerImpl imageManager = new ImageManagerImpl(this);
        // 删除本地图片所占空间的大小
        imageManager.deleteFile(AppConstant.CACHE_IMG_PATH);
    }
}
