/*
 * Downloads a list of itineraries for offline use, one at a time. onStartCommand reads the ids
 * from the "itineraries" extra and starts an OfflineAsynTask; each task takes the id at index,
 * fetches its details and track, and stores them. A successful task broadcasts
 * offline_single_action with the id, advances index and starts the next task from onPostExecute,
 * so tasks in one chain never overlap. A task that gets no details broadcasts
 * offline_itinerary_action and stops the service. cancelTask, also called from onDestroy, cancels
 * the running task and broadcasts offline_cancel_action.
 */
package com.talvator.elephant.itinerary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.content.LocalBroadcastManager;

import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.SingleRoadBookDetailsLab;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.business.impl.SingleRoadBookDetailsImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线行程操作service
 */
public class ItineraryOfflineService extends Service {
    private SingleRoadBookDetailsLab roadBookDetailsLab;
    private LocalBroadcastManager localBroadcastManager = null;
    private OffLineItineraryLab offLineItineraryLab;
    private Context context;
    private Intent intentDownImage = null;
    private ArrayList<Messenger> mClients = new ArrayList<Messenger>();
    private List<String> itineraries = null;
    /**
     * Position in itineraries of the id to fetch next; only a successful onPostExecute advances
     * it, and onStartCommand does not reset it.
     */
    private int index = 0;
    private String currentItineraryID;
    private OfflineAsynTask offlineAsynTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        roadBookDetailsLab = new SingleRoadBookDetailsImpl(this);
        // 获取LocalBroadcastManager实例
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        offLineItineraryLab = new OffLineItineraryImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Under START_STICKY the system can restart the service with a null intent; in that case
        // no task is started.
        if (intent != null) {
            itineraries = intent.getStringArrayListExtra("itineraries");
            fecthData();
        }
        return Service.START_STICKY;
    }

    public void cancelTask() {
        if (offlineAsynTask != null && !offlineAsynTask.isCancelled()) {
            offlineAsynTask.cancel(true);
            if (intentDownImage != null) {
                stopService(intentDownImage);
            }
            Intent intentFinished = new Intent();
            intentFinished.setAction("offline_cancel_action");
            localBroadcastManager.sendBroadcast(intentFinished);
        }
    }

    private void fecthData() {
        // Without a connection the run stops after the toast, with neither a finish broadcast nor
        // stopSelf.
        if (NetworkHelper.isNetworkConnected(this)) {
            offlineAsynTask = new OfflineAsynTask();
            offlineAsynTask.execute();
        } else {
            NetworkHelper.notNetWorkToast(this);
        }
    }

    private class OfflineAsynTask extends AsyncTask<Void, Void, ItineraryViewModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Past the end of the list currentItineraryID stays null, because each success clears
            // it, so doInBackground returns null and onPostExecute ends the run. With two ids, the
            // tasks for index 0 and 1 succeed and the third ends the run with index 2.
            if (index < itineraries.size()) {
                currentItineraryID = itineraries.get(index);
            }
        }

        @Override
        protected ItineraryViewModel doInBackground(Void... params) {
            ItineraryViewModel itineraryViewModel = null;
            if (currentItineraryID != null) {
                itineraryViewModel = roadBookDetailsLab
                        .getOtherRoadBookItineraryDetails(currentItineraryID);
                if (itineraryViewModel != null) {
                    // 保存行程基本信息
                    if (!offLineItineraryLab.isItineraryExist(itineraryViewModel.getSeqId())) {
                        offLineItineraryLab.saveOffItinerary(itineraryViewModel);
                        ImageLoaderUtil.loadImage(context, itineraryViewModel.getSeqId(),false);
                    }
                }
                try {
                    roadBookDetailsLab.getItineraryTrackNoCallback(currentItineraryID);
                } catch (Exception e) {
                    // A failed track fetch removes the stored copy, but the model is still
                    // returned, so onPostExecute reports this id and moves on.
                    if (offLineItineraryLab.isItineraryExist(currentItineraryID)) {
                        offLineItineraryLab.deleteOffItinerary(currentItineraryID);
                    }
                    e.printStackTrace();
                }
            }
            return itineraryViewModel;
        }

        @Override
        protected void onPostExecute(ItineraryViewModel result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                if (result != null) {
                    Intent intent = new Intent();
                    intent.putExtra("itineraryid", result.getSeqId());
                    intent.setAction("offline_single_action");
                    localBroadcastManager.sendBroadcast(intent);
                    index++;
                    currentItineraryID = null;
                    fecthData();
                } else {
                    Intent intentFinished = new Intent();
                    // index here is the position where the run stopped, which equals the list size
                    // when every id succeeded.
                    intentFinished.putExtra("index", index);
                    intentFinished.setAction("offline_itinerary_action");
                    localBroadcastManager.sendBroadcast(intentFinished);
                    stopSelf();
                }
            }
        }

        @Override
        protected void onCancelled() {
            // Runs instead of onPostExecute after a cancel, and removes what was saved for the id
            // in progress.
            if (offLineItineraryLab.isItineraryExist(currentItineraryID)) {
                offLineItineraryLab.deleteOffItinerary(currentItineraryID);
            }
            super.onCancelled();
        }
    }

    @Override
    public void onDestroy() {
        cancelTask();
        super.onDestroy();
    }

}
