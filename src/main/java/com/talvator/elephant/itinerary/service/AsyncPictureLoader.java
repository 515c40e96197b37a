/*
 * Supplies bitmaps by three routes that share one in-memory ImageCache. The first is a synchronous
 * read that falls back from memory to the saved file. The second is a download on a fixed thread
 * pool that scales the image, caches it, passes it to a PictureCallback and writes it to disk. The
 * third is a synchronized loader for bundled assets. Every route builds its memory key with
 * getFileName, so one route finds a bitmap stored by another only when both get the same url and
 * mark.
 */
package com.talvator.elephant.itinerary.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.util.ImageLoadUtil;
import com.talvator.elephant.itinerary.util.ImageUtil;
import com.talvator.elephant.itinerary.utils.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Looks a bitmap up in the memory cache, then in the local image folder, then on the server.
 * Memory keys come from getFileName; files are named by ImageUtil.getguId of the url inside
 * "/talvator/.imgCache/".
 */
public class AsyncPictureLoader {
    public Map<String, SoftReference<Drawable>> pictureCache = null;
    private static final String TAG = "AsyncPictureLoader";
    private int cpuNum = 2;
    private ExecutorService executorService = null;
    private ImageCache imageCache = null;
    private ImageLoadUtil imageLoadUtil = null;
    private Context context = null;
    private AssetManager assetManager = null;

    public AsyncPictureLoader(Context context) {
        cpuNum = Runtime.getRuntime().availableProcessors();
        executorService = Executors.newFixedThreadPool(cpuNum); //根据平台核数,设置线程池大小
        imageCache = ImageCache.getInstance();
        imageLoadUtil = new ImageLoadUtil();
        this.context = context;
        assetManager = context.getAssets();
    }

    /**
     * Runs on the caller's thread, so the file read happens there. Whatever the file read returns
     * is stored under the memory key, so the next call with this url and mark is answered from
     * memory.
     */
    public Bitmap loadPictureFromLocal(String pictureUrl, String mark) {
        Bitmap bitmap = getBitmapFromCache(getFileName(pictureUrl, mark));
        // 如果内存中没有，本地中读取
        if (bitmap == null) {
            // The file is found by ImageUtil.getguId of the whole url, not by the memory key, so
            // every mark for one url reads the same file.
            bitmap = getBitmapFromFile(pictureUrl);
            imageCache.put(getFileName(pictureUrl, mark), bitmap);
        }
        return bitmap;
    }

    /**
     * 从服务器中读取，完毕回调
     */
    public void loadPictureFromServer(final String pictureUrl, final String mark, final int width, final int height, final PictureCallback pictureCallback) {
        //开辟线程下载网络图片
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Without a connection the task ends and the callback is never called; the same
                // holds when the download yields null.
                if (NetworkHelper.isNetworkConnected(context)) {
                    bitmap = imageLoadUtil.downLoadFromServer(pictureUrl);
                    if (bitmap == null) {
                        return;
                    }
                    try {
                        // Scaling happens before caching and saving, so both memory and disk hold
                        // the resized image rather than the downloaded one.
                        bitmap = ImageUtil.zoomImg(bitmap, width, height);
                        // The callback runs on the pool thread, after the cache put and before the
                        // disk write, so anything it does with views has to be posted to the main
                        // thread.
                        if (bitmap != null) {
                            //内存中缓存
                            imageCache.put(getFileName(pictureUrl, mark), bitmap);
                            //回调函数
                            pictureCallback.pictureLoaded(bitmap);
                            //本地保存
                            imageLoadUtil.savaImage(bitmap, "/talvator/.imgCache/", ImageUtil.getguId(pictureUrl));
                        }
                    } catch (Exception e) {
                        // Failures in scaling, the callback or the save are only logged, and only
                        // when the exception carries a message.
                        if (e.getMessage() != null)
                            Log.d(TAG, e.getMessage());
                    }
                }
            }
        });
    }

    public void saveBitmapMemcache(String url, String mark, Bitmap bitmap) {
        imageCache.put(getFileName(url, mark), bitmap);
    }

    /**
     * 获取本地图片，如果没有，从内置文件中获取
     */
    public synchronized Bitmap getDefaultBitmap(String filePath, String mark, final int width, final int height) {
        // Synchronized on the loader, so asset decodes run one at a time; the asset path is used
        // as the url when the key is built.
        Bitmap bitmap = imageCache.get(getFileName(filePath, mark));
        if (null == bitmap) {
            InputStream in = null;
            try {
                in = assetManager.open(filePath);
                bitmap = BitmapFactory.decodeStream(in);
                bitmap = ImageUtil.zoomImg(bitmap, width, height);
                this.saveBitmapMemcache(filePath, mark, bitmap);
            } catch (IOException e) {
                // If the asset cannot be opened, bitmap stays null, nothing is cached and null is
                // returned.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取文件名字
     */
    private String getFileName(String pictureUrl, String mark) {
        // Keeps only the text after the last slash; with no slash, lastIndexOf gives -1 and the
        // whole string is kept. For example "img/a/pic.jpg" with mark "s_" gives "s_pic.jpg".
        String temp = pictureUrl.substring(pictureUrl.lastIndexOf("/") + 1);
        return mark + temp;
    }

    /**
     * 从本地文件获取
     *
     * @param pictureUrl 图片网络地址
     */
    private Bitmap getBitmapFromFile(String pictureUrl) {
        return imageLoadUtil.downLoadFromLocal(ImageUtil.getguId(pictureUrl), "/talvator/.imgCache/");
    }

    /**
     * 从内存中获取
     */
    private Bitmap getBitmapFromCache(String pictureUrl) {
        return imageCache.get(pictureUrl);
    }

    /**
     * 回调逻辑的接口方法
     */
    public interface PictureCallback {
        void pictureLoaded(Bitmap bitmap);
    }

}
