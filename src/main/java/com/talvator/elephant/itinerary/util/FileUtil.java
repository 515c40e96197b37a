/*
 * Helpers for external storage paths, folder creation and writing bitmaps as JPEG. Failures are
 * reported as TalvatorException, with code 1 for path or file problems and code 2 when external
 * storage is not mounted.
 */
package com.talvator.elephant.itinerary.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.talvator.elephant.itinerary.core.exception.TalvatorException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作帮助类
 */
public class FileUtil {



    /**
     * 判断文件夹是否存在，不存在则创建
     *
     * @param folderPath
     * @return
     */
    public static boolean isFolderExist(String folderPath) throws TalvatorException {
        // Returns true for an existing directory, throws code 1 when the path is a plain file, and
        // otherwise returns the result of mkdirs, which is false if the folders could not be
        // created.
        boolean flag = true;
        File file = new File(folderPath);
        if (file.exists()) {
            if (file.isDirectory()) {
                flag = true;
            } else {
                throw new TalvatorException(1, "该路径是非目录");
            }
        } else {
            flag = file.mkdirs();
        }
        return flag;
    }


    /**
     * 保存位图到指定文件
     *
     * @param fileName 文件路径
     * @param bitmap   位图
     */
    public static void saveBitmap(String fileName, Bitmap bitmap) throws TalvatorException {
        // The target must already exist: a missing file throws code 1 instead of being created, so
        // callers create it first.
        if (!isExternalStorage()) {
            throw new TalvatorException(2, "没有外部存储卡");
        } else {
            File file = new File(fileName);
            try {
                if (!file.exists()) {
                    throw new TalvatorException(1, "文件不存在!");
                } else {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        // Quality 100 keeps the most detail the JPEG encoder allows; closing bos
                        // also closes fos beneath it.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                }
            } catch (FileNotFoundException e) {
                throw new TalvatorException(1, e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否有外部存储卡
     *
     * @return
     */
    public static boolean isExternalStorage() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so read-only or missing storage
        // counts as absent.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得外部存储卡保存地址
     *
     * @return
     */
    public static String getExternalStorage() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getStorePath(String path) throws TalvatorException {
        if (isFolderExist(path)) {
            
        }
        return "";
    }

}
