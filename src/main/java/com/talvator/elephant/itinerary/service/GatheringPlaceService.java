/*
 * Saves gathering-place content sent with ACTION_SAVE_GATHERINGPLACE: the "values" string extra is
 * passed to ActivityLab.saveGatheringPlace, and intents with any other action are ignored.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talvator.elephant.itinerary.business.ActivityLab;
import com.talvator.elephant.itinerary.business.impl.ActivityLabImpl;

/**
 * 我想去 操作service
 */
public class GatheringPlaceService extends IntentService {
    public static final String ACTION_SAVE_GATHERINGPLACE = "talvator.android.intent.ACTION_SAVE_GATHERINGPLACE";
    private String content;
    private ActivityLab activityLab;
    private Context context = null;

    public GatheringPlaceService(String name) {
        super(name);
    }

    public GatheringPlaceService() {
        super("GatheringPlaceService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        activityLab = new ActivityLabImpl(context);
        if (intent.getAction().equals(ACTION_SAVE_GATHERINGPLACE)) {
            content = intent.getExtras().getString("values");
            //异步保存执行命令
            new AsyncTask<Void, Void, Boolean>() {
                /**
                 * 异步执行的任务
                 */
                @Override
                protected Boolean doInBackground(Void... params) {
                    // The task is launched from onHandleIntent, so the save runs on the AsyncTask
                    // executor and onHandleIntent returns without waiting for it; a null content
                    // skips the save and yields false.
                    boolean flag = false;
                    if (content != null) {
                        activityLab.saveGatheringPlace(content);
                        flag = true;
                    }
                    return flag;
                }

            }.execute();
        }
    }
}
