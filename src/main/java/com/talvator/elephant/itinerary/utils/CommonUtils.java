package com.talvator.elephant.itinerary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

/**
 * Version name and input checks.
 */
public class CommonUtils {
    /**
     * Type 1, a phone number: an 11-digit mobile number, or a landline with an optional area code
     * such as "0571-88888888".
     */
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|(0\\d{2,3}-?)?\\d{7,8})$");

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only type 1 (TalvatorConfigurationSetting.VALIDATE_DATA_TYPE_PHONE) is known; other types fail.
     */
    public static boolean validateData(int type, String value) {
        if (type == 1) {
            return PHONE.matcher(value).matches();
        }
        return false;
    }
}
