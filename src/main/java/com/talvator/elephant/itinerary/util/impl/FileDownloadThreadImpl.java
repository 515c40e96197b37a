/*
 * Downloads one inclusive byte range of a URL into the same offset of a local file, on a new
 * background thread, so several instances can fill parts of one file. getFileDown returns at once.
 * Callers poll the volatile downSize, which counts bytes inside the range, and finished, which is
 * set only when the read loop ends without an exception. currentPostion tracks the next file
 * offset to write and is updated only by the worker.
 */
package com.talvator.elephant.itinerary.util.impl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThreadImpl {
    /**
     * Set on the calling thread before the worker starts; Thread.start makes that value visible to
     * the worker.
     */
    private int currentPostion;

    public volatile int downSize = 0;

    /**
     * Stays false when an exception ends the download, so a caller waiting only on this flag keeps
     * waiting.
     */
    public volatile boolean finished = false;

    public void getFileDown(final URL url, final File savefile, final int startPostion, final int endPostion) {
        this.currentPostion = startPostion;
        new Thread(new Runnable() {
            @Override
            public void run() {

                URLConnection connection = null;
                BufferedInputStream bis = null;

                RandomAccessFile fos = null;
                byte[] buf=new byte[1024];
                try {
                    connection = url.openConnection();
                    connection.setDoInput(true);
                    connection.setUseCaches(false);

                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setAllowUserInteraction(true);

                    // HTTP ranges include both ends: startPostion 0 and endPostion 1023 ask for
                    // 1024 bytes.
                    connection.setRequestProperty("Range", "bytes=" + startPostion
                            + "-" + endPostion);
                    // The "rwd" mode writes content to storage on each write. Seeking to
                    // startPostion puts the received bytes at their place in the file.
                    fos = new RandomAccessFile(savefile, "rwd");
                    fos.seek(startPostion);
                    bis = new BufferedInputStream(connection.getInputStream(), 1024);
                    int len = -1;

                    // Reading stops once currentPostion passes endPostion, even if the server
                    // sends more.
                    while (currentPostion <= endPostion
                            && (len = bis.read(buf, 0, 1024)) != -1) {
                        // The whole chunk is written, even the part beyond endPostion.
                        fos.write(buf, 0, len);
                        currentPostion += len;
                        // The overshoot is left out of the count. With start 0, end 1000 and one
                        // 1024-byte read, currentPostion is 1024, the extra is 24, and 1024 - 24 +
                        // 1 = 1001 bytes are counted, which are offsets 0 to 1000.
                        if (currentPostion > endPostion) {
                            int extealength =  currentPostion - endPostion;
                            downSize += len - extealength + 1;
                        } else {
                            downSize += len;
                        }
                    }
                    finished = true;

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                } finally {
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }).start();

    }
}
