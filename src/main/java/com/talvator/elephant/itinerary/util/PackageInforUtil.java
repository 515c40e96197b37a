package com.talvator.elephant.itinerary.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package information. The version code is also the schema version of the app's databases.
 */
public class PackageInforUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }
}
