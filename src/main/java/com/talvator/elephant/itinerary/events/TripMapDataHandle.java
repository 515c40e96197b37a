/*
 * Prepares itinerary map data: it turns schedule places into marker points and icons, picks up to
 * five nearby places for a driving distance-matrix request, builds companion avatar markers and
 * road-event markers, sorts companion lists, and checks which itinerary cities still need offline
 * maps. Most work runs as tasks on the instance's executor and reports back through
 * RequstCallBack, or through a Handler message for companion avatars, so results usually arrive on
 * a worker thread. The matrix request shares one parameter object and HTTP handler under
 * synchronization. startIndex is written under indexLock and returned so each result can be
 * matched to the place list. The road-event icon map is built once on first use and published
 * through a volatile field.
 */
package com.talvator.elephant.itinerary.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.CompanionLocationImpl;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.business.impl.RoadConditionImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.config.BaiduConfigurationSetting;
import com.talvator.elephant.itinerary.core.EMMessageHelper;
import com.talvator.elephant.itinerary.core.UserIconUrlHelper;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CompanionModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.RoadConditionModle;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.model.enums.EMMessageType;
import com.talvator.elephant.itinerary.model.enums.NavigationMode;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItem;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.model.params.DirectionParamsModel;
import com.talvator.elephant.itinerary.model.params.EMCmdMessageParamsModel;
import com.talvator.elephant.itinerary.model.params.GatheringPlaceParamsModel;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.ImageLoadUtil;
import com.talvator.elephant.itinerary.util.ImageUtil;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DirectionHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 行程对象处理
 */
public class TripMapDataHandle {
    /**
     * Inflated companion marker view and its avatar image; both are replaced on every
     * creatCompanionBitmap call.
     */
    private View view;
    private ImageView imageView;
    private LayoutInflater inflater;
    /**
     * Runs the background tasks of this class: a single thread with the no-arg constructor, one
     * thread per available processor with the Context constructor, so tasks on the latter may run
     * at the same time.
     */
    private ExecutorService pools;
    private Context context;
    private CompanionLocationImpl companionLocation;
    private DirectionParamsModel paramsModel;
    private HttpHandleImpl httpHandle;
    private ImageLoadUtil imageLoadUtil;
    private RoadConditionImpl roadCondition;
    /**
     * Offset into the caller's place list where the last window from getNearByPlace begins; on the
     * public request path it is written only while indexLock is held.
     */
    private int startIndex = 0;
    private final Object indexLock = new Object();
    private CoordinateConverter converter;
    /**
     * Sets only the executor; context, companionLocation and imageLoadUtil stay null, so methods
     * that use them need the Context constructor.
     */
    public TripMapDataHandle() {
        pools = Executors.newSingleThreadExecutor();
    }
    /**
     * Maps event type to marker icon, filled lazily on a pool thread by initMarkerIcon; volatile
     * so other threads see the fully built map once the reference is set.
     */
    volatile Map<Integer, BitmapDescriptor> roadEvenrIcon;

    public TripMapDataHandle(Context c) {
        this.context = c;
        companionLocation = new CompanionLocationImpl(context);
        // One thread per core, e.g. four threads on a four-core device.
        pools = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        imageLoadUtil = new ImageLoadUtil();
    }

    /**
     * The first place (Count 0) always gets the start icon; later places restyle the shared view
     * by parent category and snapshot it with fromView, so a category outside 0 to 3 keeps
     * whatever background the view already had.
     */
    public BitmapDescriptor creatBitmap(ScheduleItemPlace scItemPlace, int Count, View view) {
        BitmapDescriptor mark = null;
        if (Count == 0) {
            mark = BitmapDescriptorFactory.fromResource(R.drawable.itinerary_map_start);
        } else {
            switch (scItemPlace.getPlaceParentCategory()) {
                case 0://景点
                    view.setBackgroundResource(R.drawable.itinerary_map_scenery);
                    break;
                case 1://酒店
                    view.setBackgroundResource(R.drawable.itinerary_map_hotel);
                    break;
                case 2://美食
                    view.setBackgroundResource(R.drawable.itinerary_map_cate);
                    break;
                case 3:
                    view.setBackgroundResource(R.drawable.itinerary_map_space);
                    break;
            }
            mark = BitmapDescriptorFactory.fromView(view);
        }
        return mark;
    }

    /**
     * Maps a road event type to its list icon: 0 gives accident, 2 gives construction, and
     * anything else, including 1, gives the general condition icon.
     */
    public int getIconId(int flag) {
        int drawableId = R.drawable.condition_list_condition;
        switch (flag) {
            case 0:
                drawableId = R.drawable.condition_list_accident;
                break;
            case 2:
                drawableId = R.drawable.condition_list_construction;
                break;
        }
        return drawableId;
    }

    /**
     * Parses a "lat,lng" string into a LatLng with latitude first; a string that does not split
     * into exactly two parts yields null, and non-numeric parts throw NumberFormatException.
     */
    public LatLng transForm(String point) {
        if (converter == null) {
            converter = new CoordinateConverter();
        }
        String[] ss = point.split(",");
        LatLng sourceLatLng = null;
        if (ss.length == 2) {
            sourceLatLng = new LatLng(Double.parseDouble(ss[0]), Double.parseDouble(ss[1]));
        }

        return sourceLatLng;
    }
    /**
     * Returns the device heading in degrees, in the range -180 to 180, from atan2 of rotation
     * matrix entries R[1] and R[4]. If getRotationMatrix fails, for example in free fall, the
     * matrix stays all zeros and the result is 0.
     */
    public static float calculateOrientation(float[] gravity, float[] geomagnetic) {
        float[] R = new float[9];

        SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);


        float orientation = (float) Math.atan2(R[1], R[4]);

        return (float) Math.toDegrees(orientation);

    }
    /**
     * Flattens the itinerary day by day into parallel lists: for every place with a name and a
     * point, pts, spaceList, placeIdAndCategorys and overlayOptionsManager each get one entry at
     * the same index, numbered by count across all days.
     */
    public void dataProcess(ItineraryViewModel itineraryViewModel,
                            final List<LatLng> pts,
                            final List<String> spaceList,
                            final List<BitmapDescriptor> overlayOptionsManager,
                            final List<Map<String, String>> placeIdAndCategorys,
                            final List<Integer> dayPlaceNumList,
                            final TextView tv,
                            final View imageview) {
        List<ScheduleItem> scheduleItems = itineraryViewModel.getScheduleItems();
        BitmapDescriptor mark = null;
        int count = 0;
        for (ScheduleItem scItem : scheduleItems) {
            // Counts every place of the day, including ones skipped below, so the sum of these
            // counts can exceed the size of pts.
            dayPlaceNumList.add(scItem.getScheduleItemPlaces().size());  //获得每天活点的数量
            for (ScheduleItemPlace scItemPlace : scItem.getScheduleItemPlaces()) {
                if (scItemPlace.getPlaceName() == null || scItemPlace.getPlacePoint() == null || scItemPlace.getPlacePoint().equals("")) {
                    continue;
                }
                spaceList.add(scItemPlace.getPlaceName());
                // May add null when the point is not a two-part string, so readers of pts must
                // allow for null entries.
                pts.add(transForm(scItemPlace.getPlacePoint()));

                Map<String, String> mapitem = new HashMap<String, String>();
                mapitem.put("category", String.valueOf(scItemPlace.getPlaceParentCategory()));
                mapitem.put("id", scItemPlace.getPlaceInfoId());
                placeIdAndCategorys.add(mapitem);

                // Set before creatBitmap snapshots imageview, so the marker image carries this
                // number when tv sits inside that view; count 0 is the start marker and uses a
                // resource icon instead.
                tv.setText(String.valueOf(count));
                mark = creatBitmap(scItemPlace, count, imageview);
                overlayOptionsManager.add(mark);
                count++;
            }

        }
    }

    /**
     * Fire-and-forget refresh on a new thread outside the pool; no result or error reaches the
     * caller.
     */
    public void upRoadEventData(final String itineraryId) {
        final RoadConditionImpl condition = new RoadConditionImpl(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                condition.updataRoadEvent(itineraryId);
            }
        }).start();
    }

    /**
     * 加载同伴头像
     *
     * @param loadhandler
     * @param model
     */
    public void creatCompanionBitmap(Handler loadhandler, CompanionModel model) {
        // A null model sends no message; any other model yields exactly one message, with a null
        // marker when rendering fails.
        if (model != null) {
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            BitmapDescriptor bitmap = null;
            view = inflater.inflate(R.layout.talvator_trip_map_companion_marker, null);
            imageView = (ImageView) view.findViewById(R.id.trip_map_companion_marker_icon);
            String path = UserIconUrlHelper.getUserIcon(model.getUserId());
            Bitmap b = imageLoadUtil.getHeadPortrait(path);
            // Avatar side is 24 density-independent pixels, e.g. density 2.0 gives 48 px.
            final int defaultSize = (int) (24 * AppConstant.getDensity(context));
            if (b == null) {
                // Falls back to the bundled default portrait when no avatar bitmap is available.
                b = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head_portrait);
            }
            // Any failure while cropping or snapshotting leaves bitmap null; the message below is
            // still sent so the handler hears about this user.
            try {
                b = ImageUtil.zoomCircleImg(b, defaultSize, defaultSize);
                imageView.setImageBitmap(b);
                bitmap = BitmapDescriptorFactory.fromView(view);
            } catch (Exception e) {

            }

            sendBitmapFinishMessage(model, bitmap, loadhandler);

        }
    }

    /**
     * 通知UI线程，图片设置完成
     */
    private void sendBitmapFinishMessage(CompanionModel model, BitmapDescriptor bitmap, Handler handler) {
        // marker stays null when there is no bitmap or the companion's latitude or longitude
        // cannot be parsed; the handler receives the userId in the data bundle either way.
        OverlayOptions marker = null;
        try {
            if (bitmap != null) {
                // zIndex 8 draws companions under road-event markers, which use 10.
                marker = new MarkerOptions().icon(bitmap).zIndex(8).position(new LatLng(Double.parseDouble(model.getLt()), Double.parseDouble(model.getLg())));
            }
        } catch (Exception e) {
        }
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("userId", model.getUserId());
        msg.what = TripMapHandle.COMPANION_ICON_SECCESS;
        msg.obj = marker;
        msg.setData(data);
        handler.sendMessage(msg);

    }

    /**
     * Synchronized because pool threads share paramsModel and httpHandle, which are changed for
     * every request; concurrent calls are therefore sent one after another. Both objects are
     * created together on first use.
     */
    private synchronized DirectionModel getDistanceAndDuration(LatLng startLatlng, List<LatLng> endLatlngs)
            throws LoginValidationException, IOException, HttpException {
        if (paramsModel == null) {
            paramsModel = new DirectionParamsModel();
            httpHandle = new HttpHandleImpl(new DirectionHttpParseImpl(), null);
        }
        paramsModel.setBaseUrl(BaiduConfigurationSetting.getWebApiUrl() + "direction/v1/routematrix");
        paramsModel.setAk("YOUR_BAIDU_AK");
        // Origin is formatted latitude first, matching getDestinations.
        paramsModel.setOrigins(startLatlng.latitude + "," + startLatlng.longitude);
        paramsModel.setDestinations(getDestinations(endLatlngs));
        paramsModel.setMode(NavigationMode.Driving);

        return httpHandle.request(paramsModel, DirectionModel.class);
    }

    /**
     * Chooses the window of destinations and its offset under indexLock, then sends the request on
     * the pool and returns the offset at once. firstIndex is copied into the result so the caller
     * can map destination i back to place firstIndex + i. The callback runs on a pool thread and
     * is skipped when the response model is null.
     */
    public int getDistanceAndDuration(final LatLng startLatlng, final List<LatLng> placeLatlngs, final RequstCallBack<DirectionModel> callBack) {
        final List<LatLng> ll;
        final int firstIndex;
        synchronized (indexLock) {
            ll = getNearByPlace(startLatlng, placeLatlngs);
            // Read inside the lock so another call cannot overwrite startIndex between choosing
            // the window and capturing it.
            firstIndex = startIndex;
        }
        pools.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DirectionModel directionModel = getDistanceAndDuration(startLatlng, ll);
                    if (directionModel != null) {
                        directionModel.setFirstIndex(firstIndex);
                        callBack.success(directionModel);
                    }
                } catch (LoginValidationException e) {
                    e.printStackTrace();
                    callBack.exception(e);
                } catch (IOException e) {
                    e.printStackTrace();
                    callBack.exception(e);
                } catch (HttpException e) {
                    callBack.exception(e);
                }
            }
        });
        return firstIndex;
    }

    /**
     * Loads the companions on the pool and hands them on ordered by sortCompanionLIist; an
     * unavailable list arrives as an empty one.
     */
    public void getAllCompanionList(final RequstCallBack<List<CompanionModel>> callBack, final String itineraryId) {
        pools.execute(new Runnable() {
            @Override
            public void run() {
                List<CompanionModel> data = sortCompanionLIist(companionLocation.getAllCompanionList(itineraryId));
                callBack.success(data);
            }
        });
    }


    /**
     * Passes on only a true result; an exception is reported as success(false), and a false result
     * produces no callback.
     */
    public void setGatherplace(GatheringPlaceParamsModel placeModle, final RequstCallBack<Boolean> callBack) {
        companionLocation.setGatherPlace(placeModle, new RequstCallBack<Boolean>() {
            @Override
            public void success(Boolean data) {
                if (data) {
                    callBack.success(data);
                }
            }

            @Override
            public void exception(Exception e) {
                callBack.success(false);
            }
        });
    }


    /**
     * Requests a one-point matrix; with fewer than five points the window is the whole list, so
     * the result's first index is 0.
     */
    public void getSingleDistance(LatLng startpoint, LatLng endPoint, RequstCallBack<DirectionModel> callBack) {
        List<LatLng> singleEndPoint = new ArrayList<>();
        singleEndPoint.add(endPoint);
        getDistanceAndDuration(startpoint, singleEndPoint, callBack);
    }

    /**
     * 取离起点最近的地点附近最多5个地点，并记录其起始下标
     */
    private List<LatLng> getNearByPlace(LatLng startLatlng, List<LatLng> endLatlngs) {
        // Precondition: endLatlngs is non-empty, since the first point seeds the nearest distance.
        // With five or more points it returns a five-point subList view of the caller's list,
        // centred on the nearest point where possible and shifted to stay in range. With 10
        // points: nearest index 1 gives 0 to 4 with startIndex 0, index 8 gives 5 to 9 with
        // startIndex 5, and index 5 gives 3 to 7 with startIndex 3.
        List<LatLng> li = null;
        int count = 0, index = 0;
        double startDistance = DistanceUtil.getDistance(startLatlng, endLatlngs.get(0));
        double endDistance = 0;
        count = endLatlngs.size();
        if (count < 5) {
            li = endLatlngs;
            startIndex = 0;
        } else {
            for (int i = 1; i < endLatlngs.size(); i++) {
                endDistance = DistanceUtil.getDistance(startLatlng, endLatlngs.get(i));
                // Strict comparison keeps the earliest of equally near points.
                if (endDistance < startDistance) {
                    index = i;
                    startDistance = endDistance;
                }
            }
            // A nearest index of 0 to 2 cannot be centred without going below zero, so the window
            // is pinned to the start.
            if (index < 3) {
                startIndex = 0;
                li = endLatlngs.subList(0, 5);
            } else if (count - index < 4) {
                li = endLatlngs.subList(count - 5, count);
                startIndex = count - 5;
            } else {
                li = endLatlngs.subList(index - 2, index + 3);
                startIndex = index - 2;
            }
        }
        return li;
    }

    /**
     * Joins points as lat,lng separated by |, e.g. two points give "30.1,120.2|30.3,120.4"; an
     * empty list gives an empty string.
     */
    private String getDestinations(List<LatLng> endLatlngs) {
        StringBuffer sbbf = new StringBuffer();
        int length = endLatlngs.size();

        for (int i = 0; i < length; i++) {
            LatLng midLatlng = endLatlngs.get(i);
            if (i != length - 1) {
                sbbf.append(midLatlng.latitude + "," + midLatlng.longitude + "|");
            } else {
                sbbf.append(midLatlng.latitude + "," + midLatlng.longitude);
            }
        }
        return sbbf.toString();
    }

    /**
     * Builds the list on the caller's thread. Each model whose us is "1" is inserted at the front,
     * so several such models end up in reverse iteration order, and HashMap iteration order
     * decides the order of the rest.
     */
    public List<CompanionModel> sortCompanionInfos(HashMap<String, CompanionModel> companionModelHashMap) {
        List<CompanionModel> companionModels = new ArrayList<>();
        for(String userId : companionModelHashMap.keySet()){
            CompanionModel model = companionModelHashMap.get(userId);
            if(model.getUs().equals("1")){
                companionModels.add(0,model);
            }else {
                companionModels.add(model);
            }
        }
        return companionModels;
    }

    /**
     * Fetches road events for the given days on the pool and builds one marker per event, keyed by
     * event id, so a repeated id keeps the last event. When the fetch returns null or nothing,
     * neither callback is called. Both callbacks run on the pool thread, data first.
     */
    public void getRoadEventDataAndCreatOverlay(final String roadBookId,
                                                final List<Integer> days,
                                                final RequstCallBack<Map<String, RoadConditionModle>> callBackData,
                                                final RequstCallBack<Map<String, OverlayOptions>> callBackOverlay) {
        // Created lazily on the caller's thread and reused by later tasks.
        if (roadCondition == null) {
            roadCondition = new RoadConditionImpl(context);
        }
        pools.execute(new Runnable() {
            @Override
            public void run() {
                List<RoadConditionModle> roadVentMoldes = roadCondition.getDayRoadCondition(roadBookId, days);
                if (roadVentMoldes != null && roadVentMoldes.size() > 0) {
                    // Built on first use from the worker thread, only once events exist.
                    if (roadEvenrIcon == null) {
                        initMarkerIcon();
                    }
                    Map<String, RoadConditionModle> newModleMap = new HashMap<>();
                    Map<String, OverlayOptions> overlayOptionsMap = new HashMap<>();
                    for (RoadConditionModle roadCond : roadVentMoldes) {
                        newModleMap.put(roadCond.getId(), roadCond);
                        String roadId = roadCond.getId();
                        CoordinateModel coordModel = roadCond.getLocation();
                        // Coordinates arrive as strings; an unparsable value throws and ends the
                        // task without callbacks.
                        LatLng ll = new LatLng(Double.parseDouble(coordModel.getLatitude()), Double.parseDouble(coordModel.getLongitude()));
                        Bundle data = new Bundle();
                        data.putInt("type", TripMapHandle.ROAD_EVENT);
                        data.putString("id", roadId);
                        // extraInfo tags the marker with ROAD_EVENT and its id so a click can look
                        // the event up in the data map; an event type outside 0 to 2 gets a null
                        // icon.
                        overlayOptionsMap.put(roadId, new MarkerOptions().icon(roadEvenrIcon.get(roadCond.getEventType())).position(ll).zIndex(10).extraInfo(data));
                    }
                    callBackData.success(newModleMap);
                    callBackOverlay.success(overlayOptionsMap);
                }
            }
        });
    }

    /**
     * Fills a local map first and assigns the volatile field last, so readers never see a partly
     * built map.
     */
    private void initMarkerIcon() {
        Map<Integer, BitmapDescriptor> icons = new HashMap<>();
        icons.put(0, BitmapDescriptorFactory.fromResource(R.drawable.mark_accident));
        icons.put(1, BitmapDescriptorFactory.fromResource(R.drawable.mark_condition));
        icons.put(2, BitmapDescriptorFactory.fromResource(R.drawable.mark_maintenanee));
        roadEvenrIcon = icons;
    }

    /**
     * Keys are the encrypted user ids, the same form refreshCompanionLocation addresses; a later
     * model with the same id replaces an earlier one. A null list sends no callback.
     */
    public void ListToHashMap(final List<CompanionModel> models, final RequstCallBack<HashMap<String, CompanionModel>> callBack) {
        if (models != null) {
            pools.execute(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, CompanionModel> map = new HashMap<String, CompanionModel>();
                    for (CompanionModel model : models) {
                        map.put(EncryptionHelper.encryptAccount(model.getUserId()), model);
                    }
                    callBack.success(map);
                }
            });
        }
    }

    /**
     * Same ordering as the synchronous overload, but it runs on the pool and delivers the list
     * through the callback.
     */
    public void sortCompanionInfos(final HashMap<String, CompanionModel> companionModelHashMap, final RequstCallBack<List<CompanionModel>> callBack) {
        pools.execute(new Runnable() {
            @Override
            public void run() {
                List<CompanionModel> companionModels = new ArrayList<>();
                for (String userId : companionModelHashMap.keySet()) {
                    CompanionModel model = companionModelHashMap.get(userId);
                    if (model.getUs().equals("1")) {
                        companionModels.add(0, model);
                    } else {
                        companionModels.add(model);
                    }
                }
                callBack.success(companionModels);
            }
        });
    }

    /**
     * 同伴列表排序
     *
     * @param list
     * @return
     */
    private List<CompanionModel> sortCompanionLIist(List<CompanionModel> list) {
        // A null list gives an empty result. Example: [a, b, c] where b and c have us "1" becomes
        // [c, b, a].
        List<CompanionModel> companionModels = new ArrayList<>();
        if (list != null) {
            for (CompanionModel model : list) {
                if (model.getUs().equals("1")) {
                    companionModels.add(0, model);
                } else {
                    companionModels.add(model);
                }
            }
        }
        return companionModels;
    }

    /**
     * 获得所有城市ID
     *
     * @param itineraryId
     * @param callBack
     */
    public void getOfflineCitiesID(final String itineraryId, final RequstCallBack<Map<String, Object>> callBack) {
        // Runs on the shared single pool from ExecutorServiceFactory rather than this instance's
        // executor. Only a city whose name matches exactly one search record is checked: status 4
        // marks it downloaded and drops it from cityName, while any other city adds its cityID and
        // record size to cityID and cityCount. Names with no match or several matches stay in
        // cityName without an ID.
        final ItineraryRoadBookImpl itineraryRoadBook = new ItineraryRoadBookImpl(context);
        ExecutorServiceFactory.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                List<String> allCityList = itineraryRoadBook.getItineraryCityList(itineraryId, false);
                List<String> havedCityList = new ArrayList<>();
                List<Integer> integers = new ArrayList<>();
                int allCityCount = 0;
                if (allCityList != null) {
                    OfflineMapDownHelper offlineMapDownHelper = OfflineMapDownHelper.getInstance(context);
                    for (int i = 0; i < allCityList.size(); i++) {
                        String cityName = allCityList.get(i);
                        List<MKOLSearchRecord> searchRecords = offlineMapDownHelper.searchCity(cityName);
                        if (searchRecords != null && searchRecords.size() == 1) {
                            MKOLSearchRecord searchRecord = searchRecords.get(0);
                            MKOLUpdateElement updateElement = offlineMapDownHelper.getUpdateInfo(searchRecord.cityID);
                            // 状态4：已下载完成
                            if (updateElement != null && updateElement.status == 4) {
                                havedCityList.add(cityName);
                            } else {
                                integers.add(searchRecord.cityID);
                                allCityCount = allCityCount + searchRecord.size;
                            }
                        }
                    }
                    // Changes the list returned by getItineraryCityList in place.
                    allCityList.removeAll(havedCityList);
                }
                Map<String, Object> map = new HashMap<>();
                // Null when there is no city list; cityID is then empty and cityCount 0.
                map.put("cityName", allCityList);
                map.put("cityID", integers);
                map.put("cityCount", allCityCount);
                callBack.success(map);
            }
        });
    }

    /**
     * 获得离线城市ID
     *
     * @param itineraryId
     * @param callBack
     */
    public void getOfflineCityId(final String itineraryId, final RequstCallBack<Map<String, Object>> callBack) {
        // For each city ID with exactly one search match, reports status 1 for downloading or
        // waiting, 0 for downloaded and -1 otherwise; only cities with -1 are listed under data.
        // The three checks cover every case, so status is set afresh for each matched city.
        final ItineraryRoadBookImpl itineraryRoadBook = new ItineraryRoadBookImpl(context);
        pools.submit(new Runnable() {
            @Override
            public void run() {
                List<String> allCityList = itineraryRoadBook.getItineraryCityList(itineraryId, false);
                List<Integer> integers = new ArrayList<>();
                Map<Integer, Integer> isHaved = new HashMap<>();
                if (allCityList != null) {
                    OfflineMapDownHelper offlineMapDownHelper = OfflineMapDownHelper.getInstance(context);
                    int status = 0;
                    for (String cityName : allCityList) {
                        List<MKOLSearchRecord> searchRecords = offlineMapDownHelper.searchCity(cityName);
                        if (searchRecords != null && searchRecords.size() == 1) {
                            MKOLSearchRecord searchRecord = searchRecords.get(0);
                            MKOLUpdateElement updateElement = offlineMapDownHelper.getUpdateInfo(searchRecord.cityID);
                            // 1：正在下载，2：等待下载，4：下载完成，-1：未下载
                            if (updateElement != null && (updateElement.status == 1 || updateElement.status == 2)) {
                                status = 1;
                            }
                            if (updateElement != null && updateElement.status == 4) {
                                status = 0;
                            }
                            if (updateElement == null || updateElement.status != 4 && updateElement.status != 1 && updateElement.status != 2) {
                                integers.add(searchRecord.cityID);
                                status = -1;
                            }
                            isHaved.put(searchRecord.cityID, status);
                        }
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("data", integers);
                map.put("type", isHaved);
                callBack.success(map);
            }
        });
    }

    /**
     * 发送刷新同伴位置事件
     *
     * @param companionUserId
     */
    public void refreshCompanionLocation(String companionUserId) {
        // Asks the companion, addressed by encrypted user id, to report its location through a
        // command message; the sender's nickname is attached only when user info is available.
        EMCmdMessageParamsModel paramsModel = new EMCmdMessageParamsModel(EMMessageType.get_location);
        paramsModel.setEMUserId(EncryptionHelper.encryptAccount(companionUserId));
        Map<String, String> attributeString = new HashMap<String, String>();
        attributeString.put("EM_text_message_type", "companion_message");
        UserModel userModel = HttpCookieHandleImpl.getInstance(context).getUserInfo();
        if (userModel != null) {
            attributeString.put("easemob_msg_ext_nickname", userModel.getNickName());
        }
        paramsModel.setAttributeString(attributeString);
        EMMessageHelper.sendMessage(paramsModel);
    }
}
