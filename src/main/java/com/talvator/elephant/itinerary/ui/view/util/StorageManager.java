/*
 * Reads sizes of the external storage root through StatFs and returns them in whole megabytes in a
 * StorageStateInfo. When external storage is not mounted, the returned object keeps its zero
 * defaults.
 */
package com.talvator.elephant.itinerary.ui.view.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageManager {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @SuppressWarnings("deprecation")
    public static StorageStateInfo getStorageStateInfo() {
        StorageStateInfo info = new StorageStateInfo();
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcardDir.getPath());
            long blockSize, totalBlocks, availableBlocks;
            // The long getters are used only above JELLY_BEAN_MR2; below that the int getters are
            // widened to long, so the products below are computed in long.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableBlocks = statFs.getAvailableBlocksLong();
                totalBlocks = statFs.getBlockCountLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                totalBlocks = statFs.getBlockCount();
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
                long freeBlocks = statFs.getFreeBlocks();
            }
            // 以MB为单位（整数除法）
            info.setTotalCapacity(totalBlocks * blockSize / 1024L / 1024L);
            info.setAvailableCapacity(availableBlocks * blockSize / 1024L / 1024L);
            // Each value is truncated on its own, so they need not add up: 1,000,000 total and
            // 250,000 available blocks of 4096 bytes give 3906 MB total, 976 MB available and 2929
            // MB used.
            info.setUsedCapacity((totalBlocks - availableBlocks) * blockSize / 1024L / 1024L);
        }
        return info;
    }
}
