/*
 * Reports whether this app's own process has foreground importance by filling a fresh
 * RunningAppProcessInfo through ActivityManager.getMyMemoryState.
 */
package com.talvator.elephant.itinerary.ui.view.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether the app is what the user currently sees.
 */
public class TasksManager {

    public static boolean isAppVisible(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Only IMPORTANCE_FOREGROUND counts, so any lower importance level, visible or not,
        // returns false.
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
