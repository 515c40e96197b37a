/*
 * Downloads one URL into a file on a background thread by splitting the work among threadNum
 * FileDownloadThreadImpl workers, five by default. It reads the content length, presizes the
 * target file, gives each worker a byte range, then polls the workers once a second and reports
 * progress through the callback until all of them are finished. Any exception in that thread is
 * passed to callBack.exception.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.os.Handler;

import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;

//多线程下载
public class MultiThreadDownloadImpl {
    //线程数;
    private int threadNum = 5;
    //文件名字;
    private String fileName;
    //文件大小;
    public int fileSize;
    //块大小;
    private int blocksize;
    //是否完成;
    private boolean completed = false;
    //下载大小;
    private int downSize = 0;

    /**
     * Returns at once; all the work and every callback run on the new thread rather than the
     * caller's.
     */
    public void getMultiThreadDownload(final Handler handler, final String fileUrl,
                                       final String filePath, final HttpFileRequstCallBack<byte[]> callBack) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    FileDownloadThreadImpl[] fileDownloadThreads = new FileDownloadThreadImpl[threadNum];
                    fileName = getFileName(fileUrl);
                    //获取文件对象;
                    File filetest = new File(filePath + "/" + fileName);
                    //随机访问文件，预设文件长度;
                    fileSize = new URL(fileUrl).openConnection().getContentLength();
                    RandomAccessFile randOut = new RandomAccessFile(filetest,
                            "rwd");
                    randOut.setLength(fileSize);
                    randOut.close();

                    int threadId;
                    for (threadId = 0; threadId < threadNum; threadId++) {
                        //添加线程;
                        URL url = new URL(fileUrl);
                        // Block size rounds up. For a 10-byte file and five threads the block size
                        // is 2: thread 0 gets 0 to 1, thread 1 gets 2 to 3, and the last thread
                        // starts at 8 with its end given as fileSize, which is 10, not 9.
                        blocksize = (fileSize % threadNum) == 0 ? fileSize
                                / threadNum : fileSize / threadNum + 1;
                        int id = threadId + 1;
                        int map = id != threadNum ? (id * blocksize) - 1
                                : fileSize;
                        //下载到本地;
                        FileDownloadThreadImpl fileDownloadThread = new FileDownloadThreadImpl();
                        fileDownloadThread.getFileDown(url, filetest,
                                blocksize * threadId, map);
                        fileDownloadThreads[threadId] = fileDownloadThread;
                    }

                    boolean notFinished = false;
                    // The flag turns true only in a pass where every worker's finished is true;
                    // downSize is summed again from zero on each pass.
                    while (!notFinished) {
                        downSize = 0;
                        notFinished = true;

                        for (int id = 0; id < fileDownloadThreads.length; id++) {
                            downSize += fileDownloadThreads[id].downSize;
                            if (!fileDownloadThreads[id].finished) {
                                notFinished = false;
                            }
                        }
                        // Progress is sent after each one-second sleep, so one final onLoading
                        // follows the pass that saw every worker done.
                        Thread.sleep(1000);
                        callBack.onLoading(
                                fileSize, downSize);
                    }
                    completed = true;

                    // onStart is called once polling ends, after completed is set.
                    callBack.onStart();
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.exception(e);
                }
            }
        }).start();
    }



    /**
     * Takes everything after the last slash: ".../files/a.zip" gives "a.zip", a URL ending in a
     * slash gives "", and null or "" gives null.
     */
    public String getFileName(String fileUrl) {
        String filename = null;
        if (fileUrl != null && !"".equals(fileUrl)) {
            filename = fileUrl.substring(
                    fileUrl.lastIndexOf("/") + 1, fileUrl
                            .length());
        }
        return filename;
    }

}
