package com.talvator.elephant.itinerary.config;

import android.content.Context;
import android.os.Environment;

import com.talvator.elephant.itinerary.model.VersionModel;

/**
 * Screen metrics and the local image and log folders. Every folder ends with "/", because callers
 * append file names directly. TalvatorApplication.initTask reassigns all but CACHE_IMG_PATH to the
 * same values once it runs; these defaults cover reads that come before it.
 */
public class AppConstant {
    private static final String SD_ROOT = Environment.getExternalStorageDirectory().toString();

    public static String ROAD_BOOK_IMG_PATH = SD_ROOT + "/talvator/img/roadbook/";
    public static String USER_HEAD_IMG_PATH = SD_ROOT + "/talvator/img/useread/";
    public static String LOGS_SAVE_PATH = SD_ROOT + "/talvator/logs/";
    /**
     * Never reassigned. Same folder as TalvatorConfigurationSetting.IMAGE_CACHE under the SD root.
     */
    public static String CACHE_IMG_PATH = SD_ROOT + TalvatorConfigurationSetting.IMAGE_CACHE;

    /**
     * Latest version known from the server, kept for the rest of the process.
     */
    public static VersionModel versionModel;

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getWidth_px(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight_px(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
