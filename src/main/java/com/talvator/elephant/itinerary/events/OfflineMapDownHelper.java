/*
 * Wraps the Baidu offline map engine in a process-wide singleton that starts, pauses and removes
 * city map downloads and reports their progress over local broadcasts. Cities started through this
 * helper are tracked in cityIdMap: start adds them, while pause, remove and a finished download
 * take them out. Commands arrive either as direct calls or as "offline_handle_action" broadcasts,
 * which offlineMapReceiver routes by their handle_type extra. Progress callbacks from the engine
 * are sent back out as state or finished broadcasts. Each start, pause or remove refreshes a
 * download notification through UpdateNotificationService and sends a cancel broadcast with the
 * current count.
 */
package com.talvator.elephant.itinerary.events;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NotificationHelper;
import com.talvator.elephant.itinerary.service.UpdateNotificationService;
import com.talvator.elephant.itinerary.ui.view.activity.OfflineMapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineMapDownHelper implements MKOfflineMapListener {

    /**
     * These tags only choose the ticker text in notification; any tag other than START_TAG gets
     * the end text.
     */
    private static final String START_TAG="start_tag";
    private static final String END_TAG="end_tag";

    public static final String CITY_ID = "cityId";
    public static final String CITY_IDS = "cityIds";
    public static final String STATE = "state";
    public static final String CITY_NAME = "cityName";
    public static final String CITY_COUNT = "cityCount";
    /**
     * Values for the handle_type extra that offlineMapReceiver dispatches on; WIFI_off is also
     * sent as a STATE value to report that downloads were paused.
     */
    public static final String OFFLLINE_TYPE="handle_type";
    public static final int WIFI_off=-2;
    public static final int PASUSE=0;
    public static final int START=1;
    public static final int START_ALL=2;
    private static OfflineMapDownHelper offlineMapDownHelper;
    private Context context;
    private MKOfflineMap offlineMap;
    private LocalBroadcastManager broadcastManager;
    private int count=0;
    private boolean isFirst=true;
    /**
     * Keys are the city ids started here and not yet paused, removed or finished; the value "1"
     * only marks presence, so size() is the number of active downloads.
     */
    public Map<Integer,String> cityIdMap;

    private OfflineMapDownHelper(Context context){
        this.context=context;
        offlineMap=new MKOfflineMap();
        // Registers this object so engine progress events reach onGetOfflineMapState.
        offlineMap.init(this);
        broadcastManager=LocalBroadcastManager.getInstance(context);
        // The receiver stays registered for the singleton's lifetime; destroy unregisters it.
        broadcastManager.registerReceiver(offlineMapReceiver,new IntentFilter("offline_handle_action"));
        cityIdMap=new HashMap<Integer, String>();
    }

    /**
     * Not synchronized, and the first caller's context is kept until destroy resets the instance.
     */
    public static OfflineMapDownHelper getInstance(Context context){
        if (offlineMapDownHelper==null){
            offlineMapDownHelper=new OfflineMapDownHelper(context);
        }
        return offlineMapDownHelper;
    }
    @Override
    public void onGetOfflineMapState(int type, int cityID) {
        // Event types other than download updates are ignored.
        if (type==MKOfflineMap.TYPE_DOWNLOAD_UPDATE){
            MKOLUpdateElement update=offlineMap.getUpdateInfo(cityID);
            if (update!=null){
                // A finished broadcast needs all three: ratio 100, a tracked city, and no tracked
                // cities left. With two cities downloading, the first to reach 100 is removed,
                // leaving a size of 1, so a state broadcast with CITY_COUNT 1 goes out instead.
                if (update.ratio==100&&cityIdMap.remove(update.cityID)!=null&&cityIdMap.size()==0){
                    Intent intent=new Intent();
                    intent.putExtra(CITY_ID, update.cityID);
                    intent.setAction("offline_finished_action");
                    broadcastManager.sendBroadcast(intent);
                }else{
                    Intent intent=new Intent();
                    intent.setAction("offline_state_action");
                    intent.putExtra(CITY_ID,update.cityID);
                    intent.putExtra(STATE,update.ratio);
                    intent.putExtra(CITY_NAME,update.cityName);
                    intent.putExtra(CITY_COUNT,cityIdMap.size());
                    broadcastManager.sendBroadcast(intent);
                }
            }
        }
    }
    /**
     * A null or empty list does nothing; each id goes through start(int), so the notification is
     * refreshed once per city.
     */
    public void start(List<Integer> cityIds){
        if (cityIds!=null&&cityIds.size()>0) {
            for (int id : cityIds) {
                start(id);
            }
        }
    }
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return offlineMap.getOfflineCityList();
    }
    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return offlineMap.getUpdateInfo(cityId);
    }
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return offlineMap.getAllUpdateInfo();
    }
    public ArrayList<MKOLSearchRecord> searchCity(String city) {
        return offlineMap.searchCity(city);
    }

    /**
     * Untracking before notification means the notification sees the reduced count; if none are
     * left, only the cancel broadcast is sent.
     */
    public void pause(int cityId) {
        if (cityIdMap.get(cityId) != null) {
            cityIdMap.remove(cityId);
        }
        notification(END_TAG);
        offlineMap.pause(cityId);
    }

    public void start(int cityId) {
        // Starting a city that is already tracked does not raise the count.
        if (cityIdMap.get(cityId) == null) {
            cityIdMap.put(cityId, "1");
        }
        notification(START_TAG);
        offlineMap.start(cityId);
    }
    public void remove(int cityId){
        if (cityIdMap.get(cityId) != null) {
            cityIdMap.remove(cityId);
        }
        notification(END_TAG);
        offlineMap.remove(cityId);
    }

    public void destroy() {
        try {
            broadcastManager.unregisterReceiver(offlineMapReceiver);
        }catch (IllegalArgumentException ex){
            // receiver was not registered
        }
        if(cityIdMap!=null&&cityIdMap.size()>0){
            cityIdMap.clear();
        }
        offlineMap.destroy();
        // Clearing the static reference makes the next getInstance build a new engine and
        // receiver.
        offlineMapDownHelper = null;
    }
    private void notification(String tag){
        // With nothing tracked, no notification service is started, but listeners still get a
        // cancel broadcast with count 0.
        if (cityIdMap==null||cityIdMap.size()==0){
            sendCancelBroadcast();
            return;
        }
        String tickerText=null;
        if (tag.equals(START_TAG)){
            tickerText=context.getString(R.string.talvator_notification_offline_map_start);
        }else{
            tickerText=context.getString(R.string.talvator_notification_offline_map_end);
        }
        Notification notification = NotificationHelper.notification(context, context.getString(R.string.talvator_notification_offline_map), "正在下载离线地图", R.layout.notifycation_progressbar_layout, NotificationHelper.NOTIFICATION_DOWN_ID, tickerText, false, OfflineMapActivity.class);
        Intent intent=new Intent(context,UpdateNotificationService.class);
        intent.putExtra(CITY_COUNT,cityIdMap.size());
        intent.putExtra("nitification",notification);
        context.startService(intent);
        // Sent after starting the service too, so listeners always get the current count.
        sendCancelBroadcast();
    }
    private void sendCancelBroadcast(){
        if (broadcastManager!=null){
            Intent intent=new Intent();
            intent.setAction("offline_cancel_action");
            intent.putExtra(CITY_COUNT,cityIdMap!=null?cityIdMap.size():0);
            broadcastManager.sendBroadcast(intent);
        }
    }
    /**
     * Broadcasts WIFI_off with no city id, then pauses every city the engine reports as
     * downloading or waiting; cityIdMap is left unchanged.
     */
    private void wifiOff(){
        Intent intent=new Intent();
        intent.setAction("offline_state_action");
        intent.putExtra(STATE,WIFI_off);
        broadcastManager.sendBroadcast(intent);
        ArrayList<MKOLUpdateElement>list=offlineMap.getAllUpdateInfo();
        if (list!=null) {
            for (MKOLUpdateElement elemet:list){
                if (elemet.status==MKOLUpdateElement.DOWNLOADING||elemet.status==MKOLUpdateElement.WAITING){
                    offlineMap.pause(elemet.cityID);
                }
            }
        }
    }
    private BroadcastReceiver offlineMapReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to -1, which matches no case, so such intents do nothing.
            int type=intent.getIntExtra(OFFLLINE_TYPE, -1);
            int cityId = intent.getIntExtra(OfflineMapDownHelper.CITY_ID, -1);
            // May be null; start(List) ignores a null list.
            List<Integer> cityIds = intent.getIntegerArrayListExtra(OfflineMapDownHelper.CITY_IDS);
            switch (type) {
                case WIFI_off:
                    wifiOff();
                    break;
                case PASUSE:
                    pause(cityId);
                    break;
                case START:
                    start(cityId);
                    break;
                case START_ALL:
                    start(cityIds);
                    break;
            }

        }
    };


}
