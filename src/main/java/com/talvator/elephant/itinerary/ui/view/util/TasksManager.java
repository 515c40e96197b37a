package com.talvator.elephant.itinerary.ui.view.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is what the user currently sees.
 */
public class TasksManager {

    public static boolean isAppVisible(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty()
                && context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }
}
