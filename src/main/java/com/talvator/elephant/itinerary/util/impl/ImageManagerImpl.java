/*
 * Loads and scales bitmaps for the app through an ImageLoadUtil made in the constructor, and
 * clears image folders. getRoadBookImage reads the road-book folder first, falls back to the
 * server and saves a successful download under the same file name, so a later call is served
 * locally. Results reach the caller only through the RequstCallBack, on the calling thread.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.util.ImageLoadUtil;
import com.talvator.elephant.itinerary.util.ImageManager;
import com.talvator.elephant.itinerary.util.ImageUtil;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.io.File;

/**
 * 图象处理实现. The get methods look in the local folder first, then download and save; they run
 * on the calling thread, and callers call them from worker threads.
 */
public class ImageManagerImpl implements ImageManager {
    private Context context;
    private ImageLoadUtil imageLoadUtil;

    public ImageManagerImpl(Context context) {
        this.context = context;
        imageLoadUtil = new ImageLoadUtil();
    }

    /**
     * Deletes the files inside the folder; the folder itself stays.
     */
    @Override
    public void deleteFile(String path) {
        // listFiles returns null when the path is missing or is not a folder, so that case returns
        // with nothing deleted.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The subfolder is emptied before the delete below, because File.delete does not
                // remove a folder that still has entries.
                deleteFile(file.getPath() + "/");
            }
            file.delete();
        }
    }

    /**
     * A null bitmap (not found and not downloadable) goes to failed.
     */
    @Override
    public void getCacheImage(String path, RequstCallBack<Bitmap> callBack) {
        Bitmap bitmap = imageLoadUtil.getCachePicture(path);
        if (bitmap != null) {
            callBack.success(bitmap);
        } else {
            callBack.failed(null);
        }
    }

    @Override
    public void getRoadBookImage(String url, RequstCallBack<Bitmap> callback) {
        // The same name is used for the local lookup and for the save below, so a saved download
        // is found by the next call with this url.
        String fileName = ImageUtil.getguId(url);
        Bitmap bitmap = imageLoadUtil.downLoadFromLocal(fileName, AppConstant.ROAD_BOOK_IMG_PATH);
        if (bitmap == null) {
            bitmap = imageLoadUtil.downLoadFromServer(url);
            // Only a decoded bitmap is saved; a failed download leaves the folder as it was and
            // ends in failed.
            if (bitmap != null) {
                imageLoadUtil.savaImage(bitmap, AppConstant.ROAD_BOOK_IMG_PATH, fileName);
            }
        }
        if (bitmap != null) {
            callback.success(bitmap);
        } else {
            callback.failed(null);
        }
    }

    @Override
    public void getUserHeadImage(String url, RequstCallBack<Bitmap> callback) {
        // Every result, including whatever getHeadPortrait returns, goes to success; failed is
        // never called here.
        callback.success(imageLoadUtil.getHeadPortrait(url));
    }

    /**
     * Has no caller.
     */
    @Override
    public void saveRoadBookImg(Bitmap bitmap, RequstCallBack<Boolean> callback) {
    }

    /**
     * Has no caller.
     */
    @Override
    public void svaeUserheadImg(Bitmap bitmap, RequstCallBack<Boolean> callback) {
    }

    @Override
    public Bitmap zoomImg(Bitmap bitmap, int maxWidth, int maxHeight) {
        return ImageUtil.zoomImg(bitmap, maxWidth, maxHeight);
    }

    @Override
    public Bitmap zoomCircleImg(Bitmap bitmap, int maxWidth, int maxHeight) {
        return ImageUtil.zoomCircleImg(bitmap, maxWidth, maxHeight);
    }
}
