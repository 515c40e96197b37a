/*
 * Loads bitmaps with a file cache in front of the network: getHeadPortrait and getCachePicture
 * first read a file named by ImageUtil.getguId of the URL from a fixed folder. Only on a miss do
 * they download the image, then write it back as PNG for the next call. A failed download returns
 * null and saves nothing.
 */
package com.talvator.elephant.itinerary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.util.impl.HttpFileHandleImpl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载工具
 */
public class ImageLoadUtil {

    private HttpFileHandle fileHandle;

    public Bitmap downLoadFromServer(String url) {
        // The download handler is created on first use and reused by later downloads from this
        // instance.
        if (fileHandle == null) {
            fileHandle = new HttpFileHandleImpl();
        }
        InputStream is = fileHandle.downLoadImage(url);
        if (is == null) {
            return null;
        }
        Bitmap bmap;
        try {
            // The stream is closed whether or not decoding succeeds; decodeStream returns null for
            // data it cannot decode.
            bmap = BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmap;
    }

    public Bitmap downLoadFromLocal(String fileName, String filePath) {
        // Path and name are joined without a separator, so filePath must end with one.
        File file = new File(filePath + fileName);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath + fileName);
    }

    public void savaImage(Bitmap bitmap, String filePath, String fileName) {
        File file = new File(filePath);
        // Creates the folder tree when it is missing, so the first save into a new cache folder
        // can open its file.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(new File(filePath + fileName)));
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getHeadPortrait(String fileUrl) {
        Bitmap bmap = null;
        bmap = downLoadFromLocal(ImageUtil.getguId(fileUrl), AppConstant.USER_HEAD_IMG_PATH);
        if (bmap == null) {
            bmap = downLoadFromServer(fileUrl);
            if (bmap != null) {
                savaImage(bmap, AppConstant.USER_HEAD_IMG_PATH, ImageUtil.getguId(fileUrl));
            }
        }
        return bmap;
    }

    public Bitmap getCachePicture(String fileName) {
        Bitmap bmap = null;
        bmap = downLoadFromLocal(ImageUtil.getguId(fileName), AppConstant.CACHE_IMG_PATH);
        if (bmap == null) {
            bmap = downLoadFromServer(fileName);
            if (bmap != null) {
                savaImage(bmap, AppConstant.CACHE_IMG_PATH, ImageUtil.getguId(fileName));
            }
        }
        return bmap;
    }
}
