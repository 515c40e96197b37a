/*
 * Declares file downloads from a URL: one method returns an InputStream directly, while the
 * asynchronous ones deliver the result to an HttpFileRequstCallBack as bytes, a stream or a
 * Bitmap.
 */
package com.talvator.elephant.itinerary.util;

import android.graphics.Bitmap;

import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;

import java.io.InputStream;

/**
 * 文件传送帮助接口
 */
public interface HttpFileHandle {
    public void downloadAsyncToByteProgress(String url, HttpFileRequstCallBack<byte[]> callBack);

    public InputStream downLoadImage(String url);

    public void downloadAsyncToInputStream(String url, final HttpFileRequstCallBack<InputStream> callBack);

    public void downloadAsyncToByteArray(String url, final HttpFileRequstCallBack<byte[]> callBack);

    public void downloadAsyncToBitmap(String url, final HttpFileRequstCallBack<Bitmap> callBack);
}
