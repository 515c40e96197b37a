package com.talvator.elephant.itinerary.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * Push binding flag and manifest meta-data.
 */
public class Utils {
    private static final String BIND_FLAG = "bind_flag";

    /**
     * Whether the push service has reported a successful bind.
     */
    public static boolean hasBind(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(BIND_FLAG, false);
    }

    public static void setBind(Context context, boolean flag) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(BIND_FLAG, flag).commit();
    }

    /**
     * Reads a &lt;meta-data&gt; value of the manifest's application element. Returns null when the
     * key is absent.
     */
    public static String getMetaValue(Context context, String metaKey) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object obj = ai.metaData.get(metaKey);
                if (obj != null) {
                    value = obj.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
