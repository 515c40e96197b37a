/*
 * Checks whether an app is installed by asking the PackageManager for its package info; a
 * NameNotFoundException means it is not installed, and flags 0 requests no extra details.
 */
package com.talvator.elephant.itinerary.ui.view.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Looks up installed apps.
 */
public class TalvatorPackageManager {

    public static boolean isExistInstallPackage(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
