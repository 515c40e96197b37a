/*
 * Prepares an itinerary for offline use: it looks up the cities the itinerary covers, starts
 * offline map downloads for them with a progress notification, and hands itinerary downloads to a
 * service. It also sums and formats download sizes and reduces per-city download states to one
 * status. Map downloads go through a shared download helper, the city lookup through
 * TripMapDataHandle, and the saved-itinerary check through an itinerary store.
 */
package com.talvator.elephant.itinerary.events;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.core.NotificationHelper;
import com.talvator.elephant.itinerary.model.dialog.OfflineItemModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryOfflineModel;
import com.talvator.elephant.itinerary.service.ItineraryOfflineService;
import com.talvator.elephant.itinerary.service.UpdateNotificationService;
import com.talvator.elephant.itinerary.ui.view.activity.OfflineMapActivity;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 离线处理
 */
public class OfflineHandle {
    /**
     * Status codes used as map values in getOfflineMapStatus and as its result.
     */
    public static final int DOWNLOADING=1;
    public static final int PRE_DOWNLOAD=-1;
    public static final int FINISHED=0;
    //当前路书ID
    private String itineraryID;
    /**
     * Rows for the offline choice list; either setItemModels overload replaces the whole list.
     */
    private List<OfflineItemModel> itemModels=new ArrayList<>();
    private Context context;
    private TripMapDataHandle mapDataHandle;
    private OfflineMapDownHelper offlineMapDownHelper;
    private OffLineItineraryLab offLineItineraryLab;

    public OfflineHandle(Context context){
        this.context=context;
        mapDataHandle=new TripMapDataHandle(context);
        offlineMapDownHelper=OfflineMapDownHelper.getInstance(context);
        offLineItineraryLab=new OffLineItineraryImpl(context);
    }

    /**
     * 获取离线信息
     * @param itineraryID
     * @param callBack
     */
    public void getOfflineCityModel(final String itineraryID, final RequstCallBack<ItineraryOfflineModel> callBack){
        // The lookup result is a map read by the keys "cityID", "cityName" and "cityCount";
        // cityCount is treated as a byte count and formatted, e.g. 3145728 becomes "3.0M".
        mapDataHandle.getOfflineCitiesID(itineraryID, new RequstCallBack<Map<String, Object>>() {
            @Override
            public void success(Map<String, Object> object) {
                List<Integer> cityIDs=(List<Integer>)object.get("cityID");
                List<String> cityNames=(List<String>)object.get("cityName");
                Integer cityCount=(Integer)object.get("cityCount");
                String citiesSize=formatDataSize(cityCount);
                ItineraryOfflineModel offlineModel=new ItineraryOfflineModel();
                offlineModel.setItineraryID(itineraryID);
                offlineModel.setCityIDs(cityIDs);
                offlineModel.setCityDownSize(citiesSize);
                offlineModel.setCityNames(cityNames);
                callBack.success(offlineModel);
            }

            @Override
            public void failed(Object obj) {
                callBack.failed(obj);
            }

            @Override
            public void exception(Exception e) {
                // An exception reaches the caller as a failure carrying the no-data string, then
                // goes on to the base handling.
                callBack.failed(context.getString(R.string.talvator_no_data));
                super.exception(e);
            }
        });
    }

    /**
     * 下载离线地图
     * @param offlineModel
     */
    public void downOfflineMap(ItineraryOfflineModel offlineModel){
        List<Integer> cityIDs=offlineModel.getCityIDs();
        // With a null or empty city list neither the download nor the notification starts.
        if(cityIDs!=null&&cityIDs.size()>0){
            offlineMapDownHelper.start(cityIDs);
            notification();
        }
    }

    /**
     * 通知栏提示下载离线
     */
    public void notification(){
        //百度地图离线
        Notification notification=
                NotificationHelper.notification(context,"离线地图下载","正在下载离线地图",R.layout.notifycation_progressbar_layout,NotificationHelper.NOTIFICATION_DOWN_ID,"开始下载离线地图",false, OfflineMapActivity.class);

        // The built notification is handed to the update service as an intent extra, and the
        // service is started to display it.
        Intent intent=new Intent(context,UpdateNotificationService.class);
        intent.putExtra("nitification",notification);
        context.startService(intent);
    }

    /**
     * 是否已经下载离线路书
     * @param seqID
     */
    public boolean getOfflineItinerary(String seqID){
        // Delegates to the itinerary store, which checks by sequence id.
        return offLineItineraryLab.isItineraryExist(seqID);
    }

    /**
     * 下载离线路书
     * @param offlineModel
     */
    public void downOfflineItinerary(ItineraryOfflineModel offlineModel){
        // A single itinerary id is wrapped in an ArrayList, as the extra requires, so the service
        // receives a one-element list under "itineraries".
        List<String> itineraries=new ArrayList<>();
        itineraries.add(offlineModel.getItineraryID());
        Intent intent = new Intent(context, ItineraryOfflineService.class);
        intent.putStringArrayListExtra("itineraries",(ArrayList<String>)itineraries);
        context.startService(intent);
    }


    /**
     * Any downloading city makes the whole status DOWNLOADING; otherwise the status is FINISHED
     * only when every city has finished, and PRE_DOWNLOAD in all other cases. E.g. {FINISHED,
     * PRE_DOWNLOAD} counts 1 finished of 2 and yields PRE_DOWNLOAD. An empty map yields FINISHED,
     * since 0 equals the size 0. Codes outside the three constants are counted nowhere and so
     * prevent FINISHED.
     */
    private int getOfflineMapStatus(Map<Integer,Integer> cityDownStatus){
        int downloading=0;
        int finished=0;
        int pre_download=0;
        Set<Integer> cityIDs=cityDownStatus.keySet();
        for(Integer cityID:cityIDs){
            switch (cityDownStatus.get(cityID)){
                case FINISHED:
                    finished++;
                    break;
                case PRE_DOWNLOAD:
                    pre_download++;
                    break;
                case DOWNLOADING:
                    downloading++;
                    break;
                default:
            }
        }
        int offlineStatus;
        if(downloading>=DOWNLOADING){
            offlineStatus= DOWNLOADING;
        }else if(finished==cityDownStatus.size()){
            offlineStatus=FINISHED;
        }else{
            offlineStatus=PRE_DOWNLOAD;
        }
        return offlineStatus;
    }

    /**
     * Sums the server sizes of the cities that have update info and skips the rest; a null or
     * empty list gives "0K".
     */
    public String getOfflineMapSize(List<Integer> cityIDs){
        int dataSize=0;
        if(cityIDs!=null&&cityIDs.size()>0){
            for(int cityId:cityIDs){
                MKOLUpdateElement updateElement = offlineMapDownHelper.getUpdateInfo(cityId);
                if(updateElement!=null){
                    dataSize+=updateElement.serversize;
                }
            }
        }
        return formatDataSize(dataSize);
    }

    private String formatDataSize(int size) {
        String ret;
        // Below one megabyte the size is shown in whole kilobytes, truncated, e.g. 512000 gives
        // "500K" and 1023 gives "0K"; from 1048576 upward it is shown in megabytes with one
        // decimal, e.g. 1572864 gives "1.5M".
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        } else {
            ret = String.format("%.1fM", size / (1024.0 * 1024.0));
        }
        return ret;
    }

    public String getItineraryID() {
        return itineraryID;
    }

    public void setItineraryID(String itineraryID) {
        this.itineraryID = itineraryID;
    }

    public List<OfflineItemModel> getItemModels() {
        return itemModels;
    }

    public void setItemModels(List<OfflineItemModel> itemModels) {
        this.itemModels = itemModels;
    }

    /**
     * Builds exactly two checked rows with fixed size labels: first the named itinerary, then the
     * offline map entry, whose title comes from a string resource.
     */
    public void setItemModels(String itineraryName) {
        this.itemModels=new ArrayList<>();
        OfflineItemModel itemModel=new OfflineItemModel();
        itemModel.setTitle(itineraryName);
        itemModel.setSize("2.0M");
        itemModel.setChecked(true);
        itemModels.add(itemModel);

        itemModel=new OfflineItemModel();
        itemModel.setTitle(context.getString(R.string.talvator_dialog_map_item_title));
        itemModel.setSize("21.0M");
        itemModel.setChecked(true);
        itemModels.add(itemModel);
    }
}
