/*
 * Drives the Baidu map screen for one itinerary: it draws per-day route lines, place markers,
 * road-event markers and live companion markers, and tracks offline-map downloads for the trip's
 * cities. Data comes from async callbacks on TripMapDataHandle and ActivedRoadBookImpl, and most
 * results that touch the map or views go through the handler as message codes. planLines and
 * showItinerary run side by side, and lineListPending lets whichever ends second build the
 * activity's line list. Companion updates arrive as local broadcasts; the receiver is registered
 * on the first COMPANION_LIST_FINISH and unregistered in onDestroy. The context must be a
 * TripMapActivity whose layout holds the distance button and the details text.
 */
package com.talvator.elephant.itinerary.events;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.ActivedRoadBookImpl;
import com.talvator.elephant.itinerary.business.impl.RoadConditionImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NotificationHelper;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.model.CompanionModel;
import com.talvator.elephant.itinerary.model.GatherPointDTO;
import com.talvator.elephant.itinerary.model.RoadConditionModle;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.model.direction.SingleDirectionModle;
import com.talvator.elephant.itinerary.model.enums.SettingDialogType;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.params.GatheringPlaceParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.SingleRoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TripMapActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.TripPlaceListAdpater;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.SettingDialog;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Also serves as the item-click listener for the companion list, where a click asks for a fresh
 * location of the companion in that row.
 */
public class TripMapHandle implements AdapterView.OnItemClickListener {

    /**
     * Public handler code for a ready companion marker: the handler expects msg.obj to be
     * OverlayOptions and the message data to carry the plain "userId".
     */
    public static final int COMPANION_ICON_SECCESS = 5;

    /**
     * Private handler codes; LINE_EXIPTION shows an error and then falls through to the
     * DAY_LINE_FINISH handling.
     */
    private static final int DAY_LINE_FINISH = 1995;
    private static final int PLACE_FINISH = 1996;
    private static final int COMPANION_LIST_FINISH = 1997;
    private static final int LINE_EXIPTION=1998;

    /**
     * Values stored under "type" in a marker's extra-info bundle; makerClick and detailsOnclick
     * branch on ROAD_EVENT and ITINERARY_place.
     */
    public static final int ITINERARY_place = 2;
    public static final int POI_DETAIL = 1;
    public static final int ROAD_EVENT = 0;

    private Context context;
    private BaiduMap mBaidumap;
    /**
     * One map per place, index-aligned with placeList and placePoint; its "category" and "id"
     * entries are copied into the details tag by makerClick.
     */
    List<Map<String, String>> placeInfoList;
    private TripPlaceListAdpater placeListAdpater;

    /**
     * Road-event models keyed by event id, replaced as a whole by the initRoadEventMaker callback
     * and read by makerClick and detailsOnclick.
     */
    private Map<String, RoadConditionModle> conditionModleMap;
    private RoadConditionImpl conditionImpl;
    private BaiduMapEvent baiduMapEvent;
    private TripMapDataHandle mapDataHandle;
    private ActivedRoadBookImpl activedRoadBook;
    private Button countMiles;
    private TextView detailsTest;
    private LocalBroadcastManager broadcastManager = null;
    private OfflineMapDownHelper offlineMapDownHelper = null;
    private CustomProgressDialog customProgressDialog;
    /**
     * City id to DOWNLOADING, FINISHED or PRE_DOWNLOAD; replaced by the map that setOfflineMapBtn
     * receives.
     */
    private Map<Integer,Integer> cityDownStatus=null;

    private List<CompanionModel> companionModelList;
    /**
     * Offline-map states shared by cityDownStatus and offlineMapStatus.
     */
    public static final int DOWNLOADING=1;
    public static final int FINISHED=0;
    public static final int PRE_DOWNLOAD=-1;
    /**
     * Zoom step counter: lineDataFinish moves 0 to 1 and zooms to all lines only when it finds 1,
     * then sets 2, so with no outside change the zoom happens on the second line load.
     */
    private int firstZoomState =0;
    private int offlineMapStatus = PRE_DOWNLOAD;
    /**
     * Static, so every instance posts and updates the same download notification.
     */
    private static int notificationID = 1438;
    /**
     * Overlays drawn by showLineOverlay, one inner list per day, so clearDayLine can remove them
     * all.
     */
    List<List<Overlay>> dayOptions;
    ArrayList<LatLng> placePoint;
    ArrayList<String> placeList;
    /**
     * Passed with placeList and placePoint to the list adapter and to initLineList.
     */
    List<Integer> dayPlaceNumList;
    /**
     * One list of bound points per day, added in day order 1..n by planLines, so day d is at index
     * d - 1.
     */
    List<List<LatLng>> dayZooms;

    TextView markText;
    List<BitmapDescriptor> bitmaps;
    View markView;
    /**
     * Marker icons keyed by 0, 1 and 2, the same category values that showPlaceDetails opens as
     * attraction, hotel and delicacy.
     */
    Map<Integer, BitmapDescriptor> poiMarkerIcon;

    /**
     * Companion markers keyed by the output of EncryptionHelper.encryptAccount, which is also the
     * key for companionModelHashMap.
     */
    Map<String, Marker> companionMakerMap;
    private HashMap<String,CompanionModel> companionModelHashMap;
    private TripMapActivity tripMapActivity;
    private boolean isFirstLoad = true;
    /**
     * Set when line data finishes before showItinerary has stored the place lists.
     */
    private boolean lineListPending = false;
    private List<Marker> roadEventMakers;
    /**
     * Starts empty; getOfflineMapSize skips any city that has an entry here.
     */
    private Map<Integer, String> cityIdMap;
    /**
     * The user's own entry, built once from the cookie store's user info and put at index 0 of
     * every companion list sent to initCompanion.
     */
    private CompanionModel ownInfoModle;
    private String titleText;
    private String itineraryId;
    private String account;
    private List<Integer> placeMapIDs;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Index of the place last selected via makerClick; a distance reply for any other index is
     * dropped.
     */
    private int cureentMilesIndex;

    public TripMapHandle() {
    }

    /**
     * The context is cast to TripMapActivity and searched for the two views in init, so any other
     * context throws a ClassCastException and a layout without those views throws when the
     * listeners are set.
     */
    public TripMapHandle(Context context, BaiduMap baiduMap, String titleText, String itineraryId, String account) {
        this.context = context;
        this.mBaidumap = baiduMap;
        this.titleText = titleText;
        this.itineraryId = itineraryId;
        this.account = account;
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
        cityIdMap = new HashMap<Integer, String>();
        this.cityDownStatus =new HashMap<Integer, Integer>();
        offlineMapDownHelper = OfflineMapDownHelper.getInstance(context);
        tripMapActivity = (TripMapActivity) context;
        // init must run after the fields above are set, because it builds helpers from context and
        // mBaidumap.
        init();
        initMarkerIcon();
    }

    private void init() {

        // Builds the helpers and wires the distance button and the details text to their
        // listeners.
        baiduMapEvent = new BaiduMapEvent(mBaidumap);
        conditionImpl = new RoadConditionImpl(context);
        mapDataHandle = new TripMapDataHandle(context);
        activedRoadBook = new ActivedRoadBookImpl(context,
                new HttpHandleImpl(new DefaultHttpParseImpl(), context,
                        HttpCookieHandleImpl.getInstance(context)));
        conditionModleMap = new HashMap<String, RoadConditionModle>();
        roadEventMakers = new ArrayList<Marker>();
        companionMakerMap = new HashMap<String, Marker>();
        Activity mActivity=(Activity)context;
        countMiles=(Button)mActivity.findViewById(R.id.count_miles);
        countMiles.setOnClickListener(countMilesOnclick);
        detailsTest=(TextView)mActivity.findViewById(R.id.talvator_trip_map_details_test);
        detailsTest.setOnClickListener(detailsOnclick);
    }

    /**
     * Builds the category-to-icon map once per instance.
     */
    private void initMarkerIcon() {
        poiMarkerIcon = new HashMap<Integer, BitmapDescriptor>();
        poiMarkerIcon.put(0, BitmapDescriptorFactory.fromResource(R.drawable.trip_scenery_marker));
        poiMarkerIcon.put(1, BitmapDescriptorFactory.fromResource(R.drawable.trip_hotel_marker));
        poiMarkerIcon.put(2, BitmapDescriptorFactory.fromResource(R.drawable.trip_cate_marker));
    }

    public void upRoadEventData(String itineraryId) {
        mapDataHandle.upRoadEventData(itineraryId);
    }

    /**
     * The first callback replaces conditionModleMap with the models; the second adds each overlay
     * option and keeps the marker so clearRoadEvent can remove it.
     */
    public void initRoadEventMaker(String itineraryId, List<Integer> dayList) {
        mapDataHandle.getRoadEventDataAndCreatOverlay(itineraryId, dayList,
                new RequstCallBack<Map<String, RoadConditionModle>>() {

                    @Override
                    public void success(Map<String, RoadConditionModle> result) {
                        conditionModleMap = result;

                    }

                }, new RequstCallBack<Map<String, OverlayOptions>>() {


                    @Override
                    public void success(Map<String, OverlayOptions> result) {

                        for (String id : result.keySet()) {
                            try {
                                // addOverlay returns an Overlay that is cast to Marker; if adding
                                // or casting one entry fails, only that entry is skipped.
                                Marker mMarker = (Marker) mBaidumap.addOverlay(result
                                        .get(id));
                                roadEventMakers.add(mMarker);
                            } catch (Exception e) {
                                continue;
                            }

                        }


                    }
                });

    }

    /**
     * Removes every road-event marker from the map, empties the list, and then clears the
     * activity's previously clicked marker.
     */
    public void clearRoadEvent() {
        if (null != roadEventMakers) {
            for (Marker marker : roadEventMakers) {
                marker.remove();
            }
            roadEventMakers.clear();
        }
        tripMapActivity.clearPreMarker();

    }

    /**
     * Stores the result's "data" list as the city ids still to download and its "type" map as the
     * per-city status, then sends what 2 to the caller's handler, not to this class's handler.
     */
    public void setOfflineMapBtn(String seqID, final Handler mHandler) {
        mapDataHandle.getOfflineCityId(seqID, new RequstCallBack<Map<String, Object>>() {

            @Override
            public void success(Map<String, Object> result) {


                placeMapIDs = (List<Integer>) result.get("data");
                cityDownStatus=(Map<Integer,Integer>)result.get("type") ;
                mHandler.sendEmptyMessage(2);


            }
        });

    }
    /**
     * Returns the field itself, so the caller shares the live map.
     */
    public Map<Integer,Integer> getCitysDownStatus(){

        return cityDownStatus;
    }
    /**
     * 判断离线地图现在下载到哪个状态
     * @return
     */
    public int getOfflineMapStatus() {

        // Counts each city's status; values outside the three states are counted nowhere but still
        // keep the result from being FINISHED.
        int downloading=0;
        int predownloading=0;
        int finished=0;
        Set<Integer> set=cityDownStatus.keySet();
        for(Integer cityID:set){
            switch (cityDownStatus.get(cityID)){
                case DOWNLOADING:
                    downloading++;
                    break;
                case FINISHED:
                    finished++;
                    break;
                case PRE_DOWNLOAD:
                    predownloading++;
                    break;
                default:
                    break;
            }

        }
        // Any downloading city wins; otherwise all must be finished. Example: {a: 0, b: -1} gives
        // PRE_DOWNLOAD, {a: 0, b: 0} gives FINISHED, and an empty map also gives FINISHED because
        // 0 equals its size.
        if (downloading>=1) {
            offlineMapStatus =DOWNLOADING;
        } else if(finished==cityDownStatus.size()) {
            offlineMapStatus =FINISHED;
        }else {
            offlineMapStatus = PRE_DOWNLOAD;
        }
        return offlineMapStatus;


    }

    /**
     * mark 0 resets one city to PRE_DOWNLOAD only if it is already in the map; any other mark
     * resets every city.
     */
    public void setOfflineMapStatus(int mark,int cityID) {
        if(mark==0){
            if(cityDownStatus.containsKey(cityID)){
                cityDownStatus.put(cityID, PRE_DOWNLOAD);
            }

        }else {
            Set<Integer> set=cityDownStatus.keySet();
            for(Integer code:set){
                // Putting an existing key only replaces its value, so the map is not changed
                // structurally while its key set is iterated.
                cityDownStatus.put(code, PRE_DOWNLOAD);
            }
        }


    }

    public  void downOfflineMap( ) {


        // Refreshes the stored status before choosing which branch runs.
        offlineMapStatus = getOfflineMapStatus();

        // When city ids are waiting, it posts the notification, starts their download, marks the
        // state DOWNLOADING and empties the list, so the next tap falls to the status checks.
        if(null!=placeMapIDs&&placeMapIDs.size()!=0){

            if (null!= placeMapIDs&&placeMapIDs.size()>0) {
                NotificationHelper.notification(context,
                        "离线地图下载",
                        "正在下载离线地图", notificationID,
                        "开始下载离线地图",
                        false, null);
                offlineMapDownHelper.start(placeMapIDs);
            }
            offlineMapStatus =DOWNLOADING;
            // Emptying the list also makes getOfflineMapSize return "0K" from now on.
            placeMapIDs.clear();
        }else if(offlineMapStatus==FINISHED){
            Toast.makeText(context, "已经下载", Toast.LENGTH_SHORT).show();
        }else if(offlineMapStatus==DOWNLOADING){
            Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Adds the server size of each waiting city that has no cityIdMap entry and formats the total.
     */
    public String getOfflineMapSize() {
        int offlineSize = 0;
        if (placeMapIDs != null && placeMapIDs.size() > 0) {
            for (int cityId : placeMapIDs) {
                if (cityIdMap.get(cityId) != null) {
                    continue;
                }
                MKOLUpdateElement element = offlineMapDownHelper.getUpdateInfo(cityId);
                offlineSize += element.serversize;

            }
        }
        return formatDataSize(offlineSize);
    }

    /**
     * Below 1 MiB it shows whole KiB, truncated; from 1 MiB up it shows MiB with one decimal.
     * Example: 512000 gives "500K", 3145728 gives "3.0M", 1023 gives "0K".
     */
    private String formatDataSize(int size) {
        String ret = "";
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        } else {
            ret = String.format("%.1fM", size / (1024 * 1024.0));
        }
        return ret;
    }
    /**
     * Reads the bundle stored as a marker's extra info and fills the details text and distance
     * button to match the marker type.
     */
    public void makerClick(Bundle bundle) {
        int type=bundle.getInt("type");
        Map<String, Object> tags=new HashMap<String, Object>();
        switch (type) {
            case ROAD_EVENT:
                RoadConditionModle modle=conditionModleMap.get(bundle
                        .getString("id"));

                // A road event has no distance to compute, so the button is hidden and the text
                // shows the event address.
                countMiles.setVisibility(View.GONE);
                detailsTest.setText(modle.getAddress()+">>");
                tags.put("id", bundle.getString("id"));
                tags.put("type", type);
                detailsTest.setTag(tags);

                break;
            case ITINERARY_place:

                int i = bundle.getInt("index");
                countMiles.setVisibility(View.VISIBLE);

                // Categories 3 and above get no arrow, because showPlaceDetails opens a screen
                // only for categories 0 to 2.
                if (Integer.parseInt(placeInfoList.get(i).get("category")) >= 3) {

                    detailsTest.setText(placeList.get(i));
                } else {
                    detailsTest.setText(placeList.get(i)+">>");
                }
                tags.put("index", i);
                tags.put("type", type);
                // Copies the place's info entries, such as "id" and "category", into the tag that
                // detailsOnclick reads.
                tags.putAll(placeInfoList.get(i));
                countMiles.setTag(i);
                detailsTest.setTag(tags);
                cureentMilesIndex=i;
                // Resets the label and makes the button clickable again, since getSingleDis leaves
                // it unclickable after a request.
                countMiles.setText("计算距离");
                countMiles.setClickable(true);

                break;
            default:
                break;
        }
    }

    /**
     * Reads the tag that makerClick set on the details text and opens the road-event screen or the
     * place detail screen.
     */
    private View.OnClickListener detailsOnclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Map<String, Object> tags=(HashMap<String, Object>)v.getTag();
            String id=(String)tags.get("id");
            int type=(int)tags.get("type");
            switch (type) {
                case ROAD_EVENT:
                    Intent intent=new Intent(context, SingleRoadConditionActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("modle", (Serializable) conditionModleMap.get(id));
                    intent.putExtras(bundle);
                    intent.putExtra("title", titleText);
                    context.startActivity(intent);
                    break;
                case ITINERARY_place:
                    // The index is stored as an Integer and the category as a String, so both are
                    // turned into text and then parsed.
                    showPlaceDetails(Integer.parseInt(tags.get("category").toString()),id,placeList.get(Integer.parseInt(tags.get("index").toString())));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The tag on the button is the place index set by makerClick.
     */
    private View.OnClickListener countMilesOnclick=new View.OnClickListener() {
        private int index;
        @Override
        public void onClick(View v) {
            index=(int)v.getTag();
            getSingleDis(index,(Button)v);
        }
    };
    /**
     * Does nothing when the activity has no current location yet; otherwise it shows a busy label,
     * disables the button and asks for the distance from the current location to the chosen place.
     */
    public void getSingleDis(final int index,final Button view) {
        if (tripMapActivity.getLocationLatLng() == null) {
            return;
        }
        view.setText("正在计算");
        view.setClickable(false);
        // Example: select place 2 and tap, then select place 5 before the reply; makerClick sets
        // cureentMilesIndex to 5 and resets the label, so the reply for place 2 is not shown.
        mapDataHandle.getSingleDistance(tripMapActivity.getLocationLatLng(), placePoint.get(index), new RequstCallBack<DirectionModel>() {

            @Override
            public void success(final DirectionModel result) {
                tripMapActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses only the first element of the direction result; the button stays
                        // unclickable until another marker is selected.
                        SingleDirectionModle directionModle = result.getElements().get(0);
                        // only show the result if the same place is still selected
                        if(index==cureentMilesIndex)
                            view.setText(directionModle.getDistance() + "/" + directionModle.getDuration());
                    }
                });

            }
        });


    }


    /**
     * Category 0 opens attraction details, 1 hotel details and 2 delicacy details; any other
     * category opens nothing.
     */
    private void showPlaceDetails(int category, String id,String placeName) {
        if (category == 0) {
            Intent intent = new Intent(context,
                    TalvatorAttractionDetailActivity.class);
            intent.putExtra("attractionID",
                    id);
            intent.putExtra("attractionName",
                    placeName);


            context.startActivity(intent);

        } else if (category == 1) {
            Intent intent = new Intent(context,
                    TalvatorHotelDetailActivity.class);
            intent.putExtra("hotelID",
                    id);
            intent.putExtra("hotelName",
                    placeName);
            context.startActivity(intent);

        } else if (category == 2) {
            Intent intent = new Intent(context,
                    NewDelicacyDetailActivity.class);
            intent.putExtra("delicacy_id", id);
            intent.putExtra("delicacy_name", placeName);
            context.startActivity(intent);
        }

    }

    /**
     * Inflates the marker view that showItinerary hands to dataProcess, creates fresh day lists
     * and shows a progress dialog that is later dismissed by lineDataFinish, the empty branch or
     * the error path.
     */
    public void planLines(String itineraryId) {
        markView = LayoutInflater.from(context).inflate(R.layout.talvator_mark,
                null);
        markText = (TextView) markView
                .findViewById(R.id.talvator_map_mark);
        dayOptions = new LinkedList<List<Overlay>>();
        dayZooms = new LinkedList<List<LatLng>>();
        customProgressDialog=CustomProgressDialog.createDialog(context);
        customProgressDialog.show();
        activedRoadBook.getItineraryTrackAsync(itineraryId, null,
                new RequstCallBack<Map<Integer, List<LatLng>>>() {
                    @Override
                    public void success(
                            Map<Integer, List<LatLng>> result) {
                        int m=0;
                        // An empty result sends no message, so lineDataFinish does not run for it;
                        // only the progress dialog is dismissed.
                        if (result.size() > 0) {
                            // Expects the track map keyed by day numbers 1 through n with no gaps,
                            // and draws one polyline per day.
                            for (int i = 1; i <= result.size(); i++) {
                                m+=result.get(i).size();
                                baiduMapEvent.polyline(result
                                        .get(i));
                                // Bounds are added in day order, which lets showLineOverlay find
                                // day d at index d - 1.
                                dayZooms.add(baiduMapEvent
                                        .boundsPoint(result.get(i)));
                            }

                            handler.sendEmptyMessage(DAY_LINE_FINISH);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    customProgressDialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void exception(Exception e) {
                        // A failed track request still ends in lineDataFinish, after the error
                        // toast.
                        handler.sendEmptyMessage(LINE_EXIPTION);
                    }
                });

    }

    /**
     * Needs planLines to have run, since it fills dayOptions and uses the bounds in dayZooms; days
     * are 1-based and each must be within the loaded day count.
     */
    public void showLineOverlay(List<Integer> days) {
        clearDayLine();
        if (null != days && days.size() > 0) {
            activedRoadBook.getItineraryTrackAsync(itineraryId, days,
                    new RequstCallBack<Map<Integer, List<LatLng>>>() {
                        @Override
                        public void success(
                                Map<Integer, List<LatLng>> result) {

                            if (null != result) {
                                for (Integer day : result.keySet()) {// 每天放在一个集合，便于后面清除
                                    dayOptions.add(
                                            baiduMapEvent.planLineDay(result.get(day))
                                    );
                                }
                            }
                        }
                    });

            // The zoom uses the cached bounds right away and does not wait for the track request
            // to return.
            List<LatLng> latLngs = new ArrayList<LatLng>();
            for (Integer day : days) {
                latLngs.addAll(dayZooms.get(day - 1));
            }
            baiduMapEvent.firsZoom(latLngs);
        }

    }

    /**
     * Removes every stored day overlay from the map and empties the list; before planLines has run
     * it does nothing.
     */
    public void clearDayLine() {
        if (null != dayOptions) {
            for (List<Overlay> overlays : dayOptions) {
                for( Overlay marker : overlays) {
                    marker.remove();
                }
            }
            dayOptions.clear();


        }
    }

    /**
     * Runs on the handler after the line data is in: dismisses the dialog, advances the zoom
     * counter and builds the line list if the place lists are ready.
     */
    private void lineDataFinish() {
        customProgressDialog.dismiss();
        if (firstZoomState ==1) {
            zoomAllLines();
            firstZoomState =2;
        }
        if (firstZoomState ==0)
            firstZoomState =1;
        // Clearing only drops the list entries; overlays held there are not removed from the map
        // by this call.
        dayOptions.clear();
        // Until showItinerary has stored the place lists, the line list waits for them.
        if (placeList == null) {
            lineListPending = true;
        } else {
            tripMapActivity.initLineList(placeList, dayPlaceNumList,
                    placePoint);
        }

    }

    /**
     * Builds the place lists on a new thread from the given model, or from the one loaded by id
     * when none is given.
     */
    public void showItinerary(final String id, final ItineraryViewModel itineraryViewModel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Local copy, because the final parameter cannot be reassigned when the model has
                // to be loaded.
                ItineraryViewModel itineraryViewModel1=itineraryViewModel;


                // New lists are created on the worker thread and filled there, then stored in the
                // fields on the handler's thread before PLACE_FINISH runs initMark. markText and markView are
                // created in planLines and are null if it has not run yet. With no itinerary model
                // the lists stay empty and PLACE_FINISH is not sent.
                final ArrayList<LatLng> newPlacePoint = new ArrayList<LatLng>();
                final ArrayList<String> newPlaceList = new ArrayList<String>();
                final List<BitmapDescriptor> newBitmaps = new ArrayList<BitmapDescriptor>();
                final List<Map<String, String>> newPlaceInfoList = new ArrayList<Map<String, String>>();
                final List<Integer> newDayPlaceNumList = new ArrayList<Integer>();
                if(null==itineraryViewModel1)
                    itineraryViewModel1 = activedRoadBook.getItineraryViewModelById(id);
                if (null != itineraryViewModel1) {
                    mapDataHandle.dataProcess(
                            itineraryViewModel1, newPlacePoint,
                            newPlaceList, newBitmaps, newPlaceInfoList,
                            newDayPlaceNumList, markText, markView);
                }
                // The posted runnable and the PLACE_FINISH message go to the same queue in that
                // order, so initMark sees the new lists.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        placePoint = newPlacePoint;
                        placeList = newPlaceList;
                        bitmaps = newBitmaps;
                        placeInfoList = newPlaceInfoList;
                        dayPlaceNumList = newDayPlaceNumList;
                        // If the line data finished first, the line list that lineDataFinish
                        // deferred is built here.
                        if (lineListPending) {
                            lineListPending = false;
                            tripMapActivity.initLineList(placeList, dayPlaceNumList, placePoint);
                        }
                    }
                });
                if (null != itineraryViewModel1) {
                    handler.sendEmptyMessage(PLACE_FINISH);
                }
            }
        }).start();

    }

    /**
     * Adds one marker per place, with the end icon on the last one and the per-place bitmap on the
     * others, and stores type and index in each marker so makerClick can find the place.
     */
    private void initMark() {
        for (int i = 0; i < placePoint.size(); i++) {
            OverlayOptions ooA;
            // With a single place, index 0 is also the last, so it gets the end icon and needs no
            // bitmap.
            if(i==placePoint.size()-1){
                ooA = new MarkerOptions().position(placePoint.get(i))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.itinerary_map_end)).zIndex(7);

            }else{
                ooA = new MarkerOptions().position(placePoint.get(i))
                        .icon(bitmaps.get(i)).zIndex(7);

            }

            // 在地图上添加Marker，并显示
            try {
                Marker mMarker = (Marker) mBaidumap.addOverlay(ooA);
                Bundle bundle = new Bundle();
                bundle.putInt("type", ITINERARY_place);
                bundle.putInt("index", i);
                mMarker.setExtraInfo(bundle);
            } catch (Exception e) {
                // A place whose marker cannot be added is skipped; the remaining places are still
                // drawn.
                continue;
            }

        }
        // The bitmap list is emptied once markers are placed, so drawing again needs a new
        // showItinerary run to refill it.
        bitmaps.clear();
    }

    /**
     * Needs the lists that showItinerary stores; called earlier, the adapter gets null lists.
     */
    public void initPlaceList(ListView tripPlaceList) {
        placeListAdpater = new TripPlaceListAdpater(context, placeList,placePoint, dayPlaceNumList);
        tripPlaceList.setAdapter(placeListAdpater);
    }

    /**
     * Needs initPlaceList to have created the adapter first.
     */
    public void clearDis() {
        placeListAdpater.clearDis();
    }


    /**
     * Loads the companions of the itinerary, adds the user's own entry at the front and hands the
     * result to the handler as COMPANION_LIST_FINISH.
     */
    public void getAllCompanionList(String itineraryId) {
        mapDataHandle.getAllCompanionList(new RequstCallBack<List<CompanionModel>>() {
            @Override
            public void success(final List<CompanionModel> result) {
                if (null != result) {

                    // The own entry is built once; without user info the activity shows a toast
                    // and closes, and no list message is sent.
                    if (ownInfoModle == null) {
                        HttpCookieHandleImpl httpCookieHandleImpl = (HttpCookieHandleImpl) HttpCookieHandleImpl.getInstance(context);
                        UserModel userModel = httpCookieHandleImpl.getUserInfo();
                        if (userModel != null) {
                            ownInfoModle = new CompanionModel();
                            ownInfoModle.setNikeName(userModel.getNickName());
                            ownInfoModle.setUserId(userModel.getAccount());
                            ownInfoModle.setUs("1");
                        } else {
                            tripMapActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TalvatorToast.makeTalvatorToastCenter(context, "获取用户信息失败", Toast.LENGTH_SHORT);
                                    tripMapActivity.finish();
                                }
                            });
                            return;
                        }
                    }

                    mapDataHandle.ListToHashMap(result, new RequstCallBack<HashMap<String, CompanionModel>>() {
                        @Override
                        public void success(HashMap<String, CompanionModel> mapResult) {
                            // The received list itself gets the own entry inserted at index 0, so
                            // list positions are shifted by one compared with the server result.
                            companionModelHashMap = mapResult;
                            companionModelList = result;
                            companionModelList.add(0, ownInfoModle);
                            Message message = new Message();
                            message.what = COMPANION_LIST_FINISH;
                            handler.sendMessage(message);
                        }
                    });

                } else {
                    // With a null result only an empty map is stored; no message is sent, so the
                    // receiver is not registered.
                    companionModelHashMap = new HashMap<String, CompanionModel>();
                }
            }
        }, itineraryId);

    }

    /**
     * Sends the stored list back to the activity and removes every companion marker from the map.
     */
    public void setAllCompanionOffLine() {
        tripMapActivity.initCompanion(companionModelList);
        for (String userId : companionMakerMap.keySet()) {
            companionMakerMap.get(userId).remove();
        }
        companionMakerMap.clear();

    }

    public void setGatherplace(GatheringPlaceParamsModel paramsModel, RequstCallBack<Boolean> callBack) {
        mapDataHandle.setGatherplace(paramsModel, callBack);
    }

    /**
     * Created as a field with the no-argument constructor, so it is bound to the looper of the
     * thread that builds this object.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLACE_FINISH:
                    initMark();
                    break;
                case LINE_EXIPTION:
                    TalvatorToast.makeTalvatorToastBottom(context,"路线下载异常，请重新提交路书", Toast.LENGTH_LONG);
                    customProgressDialog.dismiss();
                    // falls through to finish the line data
                case DAY_LINE_FINISH:
                    lineDataFinish();
                    break;
                case COMPANION_ICON_SECCESS:

                    if (null != msg.obj) {
                        try {
                            // Adds a marker only if this user has none yet, then brings it to the
                            // front and moves the camera to it; any failure is logged and skipped.
                            if (companionMakerMap.get(EncryptionHelper.encryptAccount(msg.getData().getString("userId"))) == null) {
                                Marker mMarker = (Marker) mBaidumap.addOverlay((OverlayOptions) msg.obj);
                                companionMakerMap.put(EncryptionHelper.encryptAccount(msg.getData().getString("userId")), mMarker);
                                tripMapActivity.setListLayoutGone();
                                tripMapActivity.setClickMarkerZindex(mMarker);
                                mBaidumap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mMarker.getPosition()));
                            }
                        } catch (Exception e) {
                            Log.e("ffdfsd", "fdfs");
                        }

                    }
                    break;
                case COMPANION_LIST_FINISH:

                    // The first list only sets up the companion views and registers the broadcast
                    // receiver, so later refreshes do not register it twice.
                    if (isFirstLoad) {

                        tripMapActivity.initCompanion();
                        broadcastManager.registerReceiver(companionReceiver, new IntentFilter("talvator.android.ACTION_COMPANION_INFO"));
                        isFirstLoad = false;

                        // Size above 1 means there is at least one companion besides the own entry
                        // at index 0.
                        if (companionModelList.size() > 1) {
                            PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(context);

                            boolean locationOpen = SharedPreferencesHelp.getShareLocationStatus(context);
                            // When location sharing is off but the location setting is on, the
                            // dialog asks to turn sharing on, unless the activity is finishing.
                            if (!locationOpen && preferenceUtils.getSettingLocation()) {
                                customProgressDialog.dismiss();
                                if (context != null && !((Activity)context).isFinishing()) {
                                    new SettingDialog(context, SettingDialogType.ShareLocation).show();
                                }

                            }

                        }

                    }
                    tripMapActivity.initCompanion(companionModelList);

                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Handles companion broadcasts by "type": 0 moves a location, 9 marks locating as failed, 7
     * updates the gather point, and any other type carries a companion status as JSON.
     */
    private BroadcastReceiver companionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            int type=bundle.getInt("type");
            switch (type){
                case 0:
                    refreshCompanionLocation(bundle.getString("EMUserId"), new LatLng(bundle.getDouble("lat"), bundle.getDouble("lon")));
                    break;
                case 9:
                    String EMid=bundle.getString("EMUserId");
                    tripMapActivity.changeCompanionTime(EMid,"定位失败");
                    break;
                case 7:

                    String data = bundle.getString("values");
                    GatherPointDTO paramsModel = JsonConverter.deserialize(data, GatherPointDTO.class);
                    if(paramsModel!=null) {
                        tripMapActivity.changeGatherMarker(paramsModel);
                    }
                    break;
                default:
                    // data is declared in the earlier case; its scope covers the whole switch, so
                    // here it is only assigned.
                    data = bundle.getString("values");
                    CompanionModel model = JsonConverter.deserialize(data, CompanionModel.class);
                    if (null != model) {
                        changeMarkerSatus(model);
                    }

            }

        }
    };

    /**
     * Applies a companion status change by its "us" code and, when it changes anything, rebuilds
     * the sorted list with the own entry first; it does nothing before the companion map exists.
     */
    private void changeMarkerSatus(CompanionModel model) {
        boolean isRefresh = false;
        if (null != companionModelHashMap) {
            String EasemId = EncryptionHelper.encryptAccount(model.getUserId());
            if (null == EasemId) {
                return;
            }
            CompanionModel oldModel = companionModelHashMap.get(EasemId);
            switch (Integer.parseInt(model.getUs())) {
                // -1 removes the companion, and 0 adds a new one with status "2"; each refreshes
                // only if the map really changed.
                case -1:
                    if (oldModel != null) {
                        companionModelHashMap.remove(EasemId);
                        isRefresh = true;
                    }
                    break;
                case 0:
                    if (oldModel == null) {
                        model.setUs("2");
                        companionModelHashMap.put(EasemId, model);
                        isRefresh = true;
                    }
                    break;
                // 1 sets status "1" on every listed id that is already known; unknown ids are
                // ignored.
                case 1:
                    for (String id : model.getUds()) {
                        String EMid = EncryptionHelper.encryptAccount(id);
                        CompanionModel model1 = companionModelHashMap.get(EMid);
                        if (model1 != null) {
                            model1.setUs("1");
                            companionModelHashMap.put(EMid, model1);
                        }
                    }

                    isRefresh = true;
                    break;
                // 2 sets status "2" on each listed known id and removes its map marker. Example:
                // uds ["a", "b"] with only "a" known sets "a" to "2", drops its marker, skips "b"
                // and refreshes.
                case 2:
                    if (model.getUds() == null || model.getUds().size() == 0) {
                        return;
                    }
                    for (String id : model.getUds()) {
                        if (id == null) {
                            continue;
                        }
                        String EMId = EncryptionHelper.encryptAccount(id);
                        CompanionModel model1 = companionModelHashMap.get(EMId);
                        if (model1 != null) {
                            model1.setUs("2");
                            companionModelHashMap.put(EMId, model1);
						/*若存在地图上面则删除*/
                            if (companionMakerMap.get(EMId) != null) {
                                try {
                                    companionMakerMap.get(EMId).remove();
                                } catch (Exception e) {

                                }
                                companionMakerMap.remove(EMId);

                            }

                        }
                    }

                    isRefresh = true;

                    break;
                default:
                    break;
            }
            if (isRefresh) {
                List<CompanionModel> models = mapDataHandle.sortCompanionInfos(companionModelHashMap);
                models.add(0, ownInfoModle);
                tripMapActivity.initCompanion(models);
            }


        }

    }

    /**
     * Receives the plain id from the broadcast; the receiver is registered only after
     * companionModelHashMap has been set, so the map is not null here.
     */
    private void refreshCompanionLocation(String EMUserId, LatLng latLng) {
        CompanionModel model = companionModelHashMap.get(EMUserId);
        if (model != null) {
            dateFormat.format(new Date());
            Marker mMarker = companionMakerMap.get(EMUserId);
            // A known marker is just moved and the camera follows; otherwise the coordinates are
            // stored as strings on the model and creatCompanionBitmap is called with this handler.
            if (mMarker != null) {
                try {
                    mMarker.setPosition(latLng);
                    tripMapActivity.setListLayoutGone();
                    tripMapActivity.setClickMarkerZindex(mMarker);
                    mBaidumap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mMarker.getPosition()));
                } catch (NullPointerException e) {

                }
            } else {
                model = companionModelHashMap.get(EMUserId);
                model.setLt(String.valueOf(latLng.latitude));
                model.setLg(String.valueOf(latLng.longitude));
                mapDataHandle.creatCompanionBitmap(handler, model);
            }
            // Sets the row's status text and stores the model back under the same id.
            String time = "获取位置";
            tripMapActivity.changeCompanionTime(EMUserId, time);
            companionModelHashMap.put(EMUserId, model);

        }

    }


    /**
     * Merges every day's bound points and zooms to fit them all; before planLines has run it does
     * nothing.
     */
    public void zoomAllLines() {

        if (dayZooms != null) {
            List<LatLng> latLngList = new ArrayList<LatLng>();
            for (List<LatLng> latLngs : dayZooms) {
                latLngList.addAll(latLngs);
            }
            baiduMapEvent.firsZoom(latLngList);

        }


    }

    public int getFirstZoomState() {
        return firstZoomState;


    }
    public void setFirstZoomState(int m){
        firstZoomState=m;
    }
    /**
     * Row 0 is skipped, and so is a row tagged "1"; other rows start the loading animation and ask
     * for that user's location.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


        if (position > 0) {
            String userId = view.getTag().toString();
            if(!"1".equals(userId)){
                tripMapActivity.startAnim(view.findViewById(R.id.talvator_loaction_load_icon), position);
                mapDataHandle.refreshCompanionLocation(userId);
            }

        }

    }

    /**
     * Unregisters the companion receiver; any exception is printed and ignored.
     */
    public void onDestroy(){
        try {
            broadcastManager.unregisterReceiver(companionReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
