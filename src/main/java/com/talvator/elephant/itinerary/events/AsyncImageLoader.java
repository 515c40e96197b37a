package com.talvator.elephant.itinerary.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.ImageCallBack;
import com.talvator.elephant.itinerary.util.ImageLoadUtil;
import com.talvator.elephant.itinerary.util.ImageUtil;
import com.talvator.elephant.itinerary.utils.ImageCache;

/**
 * Loads a bitmap from memory, then from the cache folder, else downloads it on a pool thread and
 * saves it. A bitmap found at once is returned; a downloaded one arrives through the callback,
 * on the pool thread.
 */
public class AsyncImageLoader {
    private String cachePath;
    private ImageCache imageCache;
    private ImageLoadUtil imageLoadUtil;

    /**
     * @param cacheDir folder under the external storage root, starting and ending with "/"
     */
    public AsyncImageLoader(String cacheDir, Context context) {
        this.cachePath = Environment.getExternalStorageDirectory().toString() + cacheDir;
        imageCache = ImageCache.getInstance();
        imageLoadUtil = new ImageLoadUtil();
    }

    /**
     * Callback: imageLoad(Bitmap, url).
     */
    public Bitmap loadBitmapFace(String url, ImageCallBack callBack) {
        return load(null, url, callBack);
    }

    /**
     * Callback: imageLoad(imageView, Bitmap, url).
     */
    public Bitmap loadBitmap(ImageView imageView, String url, ImageCallBack callBack) {
        return load(imageView, url, callBack);
    }

    private Bitmap load(final ImageView imageView, final String url, final ImageCallBack callBack) {
        final String fileName = ImageUtil.getguId(url);
        Bitmap bitmap = imageCache.get(fileName);
        if (bitmap == null) {
            bitmap = imageLoadUtil.downLoadFromLocal(fileName, cachePath);
            imageCache.put(fileName, bitmap);
        }
        if (bitmap != null) {
            return bitmap;
        }
        ExecutorServiceFactory.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap downloaded = imageLoadUtil.downLoadFromServer(url);
                if (downloaded == null) {
                    return;
                }
                imageCache.put(fileName, downloaded);
                imageLoadUtil.savaImage(downloaded, cachePath, fileName);
                if (imageView != null) {
                    callBack.imageLoad(imageView, downloaded, url);
                } else {
                    callBack.imageLoad(downloaded, url);
                }
            }
        });
        return null;
    }
}
