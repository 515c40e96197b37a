/*
 * Fetches remote files over HttpURLConnection on new background threads and hands them to an
 * HttpFileRequstCallBack as a Bitmap, a byte array, an open InputStream, or a byte array with
 * per-chunk progress. Every path opens the connection through getFileStream, which also stores the
 * response's content length in fileCount. The progress reader then passes that value to onLoading
 * along with its running byte count. fileCount and currentLength are instance fields, so downloads
 * started on one instance share them.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talvator.elephant.itinerary.util.HttpFileHandle;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP下载帮助类
 */
public class HttpFileHandleImpl implements HttpFileHandle {
    /**
     * Set by each getFileStream call from the Content-Length header; HttpURLConnection reports -1
     * when the length is unknown.
     */
    public int fileCount = 0;//下载文件的大小
    /**
     * Grows by every chunk read in readStream(InputStream) and is not reset here, so it totals
     * bytes across all such reads on this instance.
     */
    public int currentLength = 0;//当前读取的长度

    /**
     * 异步下载图片数据并转换成图片
     *
     * @param url      下载图片的地址
     * @param callBack 回调方法Bitmap
     */
    @Override
    public void downloadAsyncToBitmap(final String url, final HttpFileRequstCallBack<Bitmap> callBack) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    InputStream inputStream = getFileStream(url);
                    // Decodes straight from the network stream and closes the stream only after
                    // decoding returns; whatever decodeStream yields, including null for
                    // undecodable data, goes to onSuccess.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    callBack.onSuccess(bitmap);
                } catch (IOException e) {//IOException
                    e.printStackTrace();
                    callBack.exception(e);
                }
            }
        }).start();

    }

    /**
     * 异步下载远程文件并转换成btye数组
     *
     * @param url      下载文件的地址
     * @param callBack 回调方法byte[]
     */
    @Override
    public void downloadAsyncToByteArray(final String url, final HttpFileRequstCallBack<byte[]> callBack) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream inputStream = getFileStream(url);
                    // readStream closes the stream itself, even when a read fails, so no close is
                    // needed here.
                    byte[] fileByte = readStream(inputStream);
                    callBack.onSuccess(fileByte);
                } catch (IOException e) {//IOException
                    e.printStackTrace();
                    callBack.exception(e);
                } catch (Exception e) {//Exception
                    e.printStackTrace();
                    callBack.exception(e);
                }
            }
        }).start();

    }

    /**
     * 异步下载远程文件并转换成btye数组
     *
     * @param url      下载文件的地址
     * @param callBack 回调方法byte[]
     */
    @Override
    public void downloadAsyncToByteProgress(final String url, final HttpFileRequstCallBack<byte[]> callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Must run before readStream so that fileCount already holds this
                        // response's length when onLoading reports it.
                        InputStream inputStream = getFileStream(url);
                        // A read failure inside readStream reports the exception and returns
                        // null, so onSuccess is skipped then.
                        byte[] fileByte = readStream(inputStream, callBack);
                        if (fileByte != null) {
                            callBack.onSuccess(fileByte);
                        }
                    } catch (IOException e) {//IOException
                        e.printStackTrace();
                        callBack.exception(e);
                    } catch (Exception e) {//Exception
                        e.printStackTrace();
                        callBack.exception(e);
                    }
                }
            }).start();

        } catch (Exception e) {
        }
    }

    /**
     * 异步下载远程文件并转换成InputStream
     *
     * @param url      下载文件的地址
     * @param callBack 回调方法InputStream
     */
    @Override
    public void downloadAsyncToInputStream(final String url, final HttpFileRequstCallBack<InputStream> callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream inputStream = getFileStream(url);
                        // The stream is handed over still open and nothing here closes it, so the
                        // callback owns it from now on.
                        callBack.onSuccess(inputStream);
                    } catch (IOException e) {//IOException
                        e.printStackTrace();
                        callBack.exception(e);
                    } catch (Exception e) {//Exception
                        e.printStackTrace();
                        callBack.exception(e);
                    }
                }
            }).start();
        } catch (Exception e) {

        }
    }

    /**
     * 网络请求，获取数据流
     *
     * @param fileUrl 下载文件的地址
     * @return
     * @throws IOException
     */
    private InputStream getFileStream(String fileUrl) throws IOException {
        InputStream is = null;

        URL url = new URL(fileUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        conn.setDoInput(true);

        conn.connect();
        // Read after connect() so the response headers are available; a missing Content-Length
        // gives -1.
        fileCount = conn.getContentLength();

        is = conn.getInputStream();
        // The caller must close this stream; the connection object is not kept.
        return is;
    }

    /**
     * 读取数据流并返回btye数组
     *
     * @param inStream 要读取的数据流
     * @return btye数组
     * @throws Exception
     */
    public byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream into memory in chunks of at most 1024 bytes; for example, a 2500-byte
        // body read with full buffers is appended as 1024, 1024 and 452, and all 2500 bytes are
        // returned.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
                currentLength += len;
            }
        } finally {
            // Closing in finally releases the network stream even when a read throws, and the
            // exception still propagates to the caller.
            inStream.close();
        }
        outStream.close();
        return outStream.toByteArray();

    }

    /**
     * 读取数据流并返回btye数组
     *
     * @param inStream 要读取的数据流
     * @param callBack 下载监听器
     * @return btye数组
     */
    public byte[] readStream(InputStream inStream, HttpFileRequstCallBack<byte[]> callBack) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // 使用默认缓冲区大小
            byte[] buffer = new byte[1024];
            int len = 0;
            int downloadCount = 0;
            // Reports after every chunk: with fileCount 3000 and full reads, onLoading receives
            // (3000, 1024), (3000, 2048), then (3000, 3000).
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
                downloadCount += len;
                callBack.onLoading(fileCount, downloadCount);
            }
            outStream.close();
            inStream.close();
            return outStream.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
            // Closes the stream on failure as well, ignoring a second error so that the original
            // exception is the one reported.
            try {
                inStream.close();
            } catch (IOException ignored) {
            }
            callBack.exception(e);
            return null;
        }
    }


    @Override
    public InputStream downLoadImage(String imageUrl) {
        // Runs on the calling thread, unlike the async methods, and returns null instead of
        // throwing when getFileStream fails with an IOException.
        InputStream is = null;
        try {
            is = getFileStream(imageUrl);
        } catch (IOException e) {

            e.printStackTrace();
        }
        return is;
    }

}
