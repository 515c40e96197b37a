package com.talvator.elephant.itinerary.ui.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.events.BaiduMapEvent;
import com.talvator.elephant.itinerary.events.TripMapDataHandle;
import com.talvator.elephant.itinerary.events.TripMapHandle;
import com.talvator.elephant.itinerary.model.CompanionModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.GatherPointDTO;
import com.talvator.elephant.itinerary.model.Remark;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.enums.SettingDialogType;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.params.GatheringPlaceParamsModel;
import com.talvator.elephant.itinerary.receiver.ForceLoginoutReceiver;
import com.talvator.elephant.itinerary.ui.view.adapter.CompanionAdapter;
import com.talvator.elephant.itinerary.ui.view.adapter.TripPlaceListMarkerAdpater;
import com.talvator.elephant.itinerary.ui.view.share.PopMenu;
import com.talvator.elephant.itinerary.ui.view.share.button.DateTimePickerDialog.DateTimePickerDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.SettingDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity that is also the click, marker-click, map-click and map-status listener for its own
 * map; onCreate registers it for marker clicks, initMapView for map clicks, and setOrientation
 * adds it as the status listener only when both sensors exist.
 */
public class TripMapActivity extends Activity implements View.OnClickListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener,
        BaiduMap.OnMapStatusChangeListener {

    /**
     * Used both as the handler message code that re-reads offline map states and as the first-zoom
     * state value checked in onMapLoaded.
     */
    public static final int DOWN_FINISHED_MAP = 1;

    /**
     * Zoom state stored after onMapLoaded has zoomed over all lines.
     */
    public static final int FIRST_LOAD_STATUS = 2;
    /**
     * ITINERARY_DAY, ITINERARY_ID, ITINERARY_TITLE, GATHER_IS_SHOW, ACCOUNT, IS_AUTHOR and
     * IS_COMPANION are read from the starting intent; GATHER names the extra of the result sent
     * back when the back key leaves the screen.
     */
    public static final String ITINERARY_DAY = "itnerary_day";
    public static final String STATE = "state";
    public static final String CITY_ID = "cityId";
    public static final String ITINERARY_ID = "itineraryId";
    public static final String IS_COMPANION = "is_on_companion";
    public static final String ACCOUNT = "account";
    public static final String IS_AUTHOR = "isAuthor";
    public static final String GATHER = "gather";
    public static final String GATHER_IS_SHOW = "gather_is_show";
    public static final String ITINERARY_TITLE = "itineraryTitle";
    public static final String OFFLLINE_TYPE = "handle_type";
    /**
     * Handler code posted by messageReceiver to show the new-message badge on the menu button.
     */
    private static final int HAS_NEW_MESSAGE = 12;
    private TextView titleView;
    private ImageView imagebut;
    private BaiduMapEvent baiduMapEvent;
    private BaiduMap mBaiduMap;
    private LocationHandleImpl locationHandle;
    private TripMapHandle mapHandle;
    private MapView mapView;
    private Button roadConditionBtn, trafficBtn;
    private ListView lineList, companionListView;
    private View listLayout, lineLayout, mapMenu, messageMarkView, gatherLayout;
    private String itineraryId;
    private String title;
    private String timeStr;
    private boolean isAuthor = false;
    private boolean isOnCompanion = false;
    private boolean isShowGather = false;
    private int fromTag = -1;
    private boolean isProduct = false;
    private CompanionAdapter companionAdapter;

    // 定位相关
    private boolean isFirstLocation = true;

    // 方向传感器
    private Sensor asensor;
    private Sensor msensor;
    private SensorManager sensorManager;
    /**
     * Latest magnetic field reading, cloned from each event and combined with the accelerometer
     * values to compute the heading.
     */
    float[] magneticFieldValues = new float[3];
    /**
     * Latest accelerometer reading, set from the event's own values array.
     */
    float[] aagneticFieldValues = new float[3];
    /**
     * Device heading from TripMapDataHandle.calculateOrientation; refreshLocation subtracts it
     * from the map rotation.
     */
    private float orientation = 0f;

    /**
     * Camera modes toggled by the map type button; in FOLLOWING mode each location broadcast
     * recenters the map on the device.
     */
    private final int NORMAL = 0;
    private final int FOLLOWING = 1;

    private int mapType = NORMAL;

    /**
     * True while road event markers are shown; the road condition button toggles it.
     */
    private boolean isShowRoadEvent = false;

    /**
     * Never reassigned in this class, so the flag passed to CompanionAdapter equals isNetwork.
     */
    private boolean isOnShareLocation = true;

    /**
     * Last known device position, taken from the cached location in initMapView or from each
     * location broadcast.
     */
    private LatLng locationLatLng;
    private Map<String, Integer> milesMap;

    /**
     * locationMarker is the device's own marker; preMarker is the last clicked marker, raised to
     * z-index 11 until a different marker is clicked.
     */
    private Marker locationMarker, preMarker;

    /**
     * Z-index that preMarker had before it was raised, restored when a different marker is
     * clicked.
     */
    private int preMarkerZindex;

    /**
     * Last map rotation seen in onMapStatusChange.
     */
    private float roate = 0;

    private View detailsLayout;

    private View detailsClosed;

    /**
     * Two-thread pool created for the first non-null companion list and shared by later adapters;
     * shut down in onDestroy.
     */
    private ExecutorService pools;

    /**
     * Connectivity as last reported to netWorkChangeLinstener; it starts true, so only a drop
     * followed by a return triggers a companion reload.
     */
    private boolean isNetwork = true;

    private LocalBroadcastManager broadcastManager;

    private Button mapTypeBtn;

    private View companionLayout;

    private TextView companionTitleView;

    /**
     * True while the author is placing a gathering point; it gates onClick, skipClick,
     * onMarkerClick and map taps.
     */
    private boolean isSetGatherStatus = false;

    /**
     * Pending gathering marker placed by map taps; it becomes preGatherMaker only when the server
     * accepts it.
     */
    private Marker currentGatherMarker;

    private BitmapDescriptor gatherBitmap = BitmapDescriptorFactory.fromResource(R.drawable.gather_marker);

    private TextView gatherInfoView;

    private GeoCoder geoCoder;

    private TalvatorDialog talvatorDialog;

    private ForceLoginoutReceiver logoutReceiver = null;
    /**
     * Whether logoutReceiver is registered with the local broadcast manager, so onPause and
     * onResume each do their step only once.
     */
    private boolean receiverRegStatus = false;

    private PopMenu popMenu;
    private Bundle bundle = null;
    /**
     * Itinerary taken from ActivityTransmitData in onCreate; its group id and remarks are updated
     * in place here and handed to popMenu.
     */
    private ItineraryViewModel itineraryViewModel = null;

    /**
     * Gathering marker currently accepted for the itinerary; replaced when a new point is saved or
     * when changeGatherMarker runs.
     */
    private Marker preGatherMaker;

    /**
     * Last gathering point saved from this screen, returned to the caller on leaving.
     */
    private GatherPointDTO gatherPointDTO;

    /**
     * Handles both the map type toggle and the traffic toggle; each click flips its state and
     * swaps the button's top icon.
     */
    private View.OnClickListener shareAndLocationListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Drawable drawable;
            switch (v.getId()) {
                case R.id.trip_map_map_type_btn:
                    // Example: a first click in NORMAL mode switches to FOLLOWING, so the next
                    // location broadcast centers the map on the device.
                    if (mapType == NORMAL) {
                        mapType = FOLLOWING;
                        drawable = getResources().getDrawable(R.drawable.location_fallow);
                        mapTypeBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                                drawable, null, null);
                        mapTypeBtn.setText("跟随");
                    } else {
                        mapType = NORMAL;
                        drawable = getResources().getDrawable(R.drawable.location_normal);
                        mapTypeBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                                drawable, null, null);
                        mapTypeBtn.setText("普通");
                    }
                    break;

                case R.id.talvator_trip_map_traffic_button:
                    // The button's tag holds "0" or "1" as the traffic state. A missing tag reads
                    // as "null" and falls to the else branch, which turns traffic off and stores
                    // "0", so the following click turns traffic on.
                    String trafficTag = String.valueOf(v.getTag());
                    Button trafficBtn = (Button) v;
                    Drawable tarffic;
                    if ("0".equals(trafficTag)) {
                        mBaiduMap.setTrafficEnabled(true);
                        tarffic = getResources().getDrawable(R.drawable.traffic_btn);
                        trafficBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                                tarffic, null, null);
                        v.setTag("1");
                    }else{
                        mBaiduMap.setTrafficEnabled(false);
                        tarffic = getResources().getDrawable(R.drawable.un_traffic_btn);
                        trafficBtn.setCompoundDrawablesWithIntrinsicBounds(null,
                                tarffic, null, null);
                        v.setTag("0");
                    }
                    break;
            }
        }
    };

    /**
     * Listener of the set-gather button; it does nothing while a gathering point is already being
     * placed.
     */
    private View.OnClickListener skipClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isSetGatherStatus) {
                switch (v.getId()) {
                    case R.id.talvator_trip_map_set_gather_place:
                        // Only the author enters gather mode; anyone else gets a centered toast.
                        if (isAuthor) {
                            listLayout.setVisibility(View.GONE);
                            setGather();
                        } else {
                            TalvatorToast.makeTalvatorToastCenter(TripMapActivity.this, "只有活动管理者才能设置", Toast.LENGTH_SHORT);
                        }
                        break;
                    case R.id.talvator_trip_map_title:
                        listLayout.setVisibility(View.VISIBLE);
                        companionLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    /**
     * Receives "talvator_location_broad" broadcasts carrying a CoordinateModel whose latitude and
     * longitude are strings parsed to doubles.
     */
    private BroadcastReceiver myLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CoordinateModel locationModel = (CoordinateModel) intent.getExtras()
                    .getSerializable("location_modle_key");
            locationLatLng = new LatLng(
                    Double.parseDouble(locationModel.getLatitude()),
                    Double.parseDouble(locationModel.getLongitude()));
            // Creates the device marker on the first fix when initMapView found no cached
            // location, then starts orientation. setOrientation must come after the marker exists,
            // because its listeners call refreshLocation, which rotates locationMarker.
            if (isFirstLocation) {

                OverlayOptions options = new MarkerOptions()
                        .position(locationLatLng)
                        .icon(getLocationIcon()).anchor(0.5f, 0.5f);
                locationMarker = (Marker) mBaiduMap.addOverlay(options);
                // Centers the map only when itineraryId is the empty string; a null id or a real
                // itinerary leaves the camera unchanged.
                if ("".equals(itineraryId)) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                            .newLatLng(locationLatLng));
                }
                setOrientation();
                isFirstLocation = false;
            }
            // Runs on every broadcast, so the marker moves even in NORMAL mode, where the camera
            // stays put.
            locationMarker.setPosition(locationLatLng);
            // 如果map是跟随状态，就把当前位置显示在地图中心位置
            if (mapType == FOLLOWING) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newLatLng(locationLatLng));
            }
        }
    };

    /**
     * Combines accelerometer and magnetic readings into a heading and re-rotates the location
     * marker.
     */
    private SensorEventListener listener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                aagneticFieldValues = sensorEvent.values;
                // The heading is recomputed only when the x reading exceeds 0.2 in magnitude and y
                // is below z. For example, (0.5, 1.0, 9.8) passes, while (0.1, 1.0, 9.8) keeps the
                // old orientation.
                if((Math.abs(aagneticFieldValues[0])>0.2)

                        &&  aagneticFieldValues[1]<aagneticFieldValues[2]){
                    orientation = TripMapDataHandle.calculateOrientation(sensorEvent.values,magneticFieldValues);
                    refreshLocation();
                }

            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // Cloned, so the stored reading is independent of the event's array.
                magneticFieldValues = sensorEvent.values.clone();
            }

        }

    };

    /**
     * Handles confirm and cancel in gather mode: confirm asks for a time, opens the dialog and
     * starts reverse geocoding; cancel drops the pending marker and leaves the mode.
     */
    private View.OnClickListener setGatherListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.talvator_trip_map_submit_gather) {
                if (currentGatherMarker != null) {
                    new DateTimePickerDialog(TripMapActivity.this).dateTimePicKDialog(new Date(), new DateTimePickerDialog.LegalTimeListener() {
                        @Override
                        public boolean check(TextView v, String s) {
                            timeStr = s;
                            // The dialog is built once, with the first title and text; later
                            // rounds only reset its content and submit button.
                            if (talvatorDialog == null) {
                                talvatorDialog = new TalvatorDialog(TripMapActivity.this, new TalvatorDialogModel("设置集合地点", s + ";位置获取中"));
                            }
                            talvatorDialog.show();
                            talvatorDialog.setcontentText(s + ";位置获取中");
                            // The listener that saves the point is attached only when the reverse
                            // geocode result arrives in searchPointInfo.
                            talvatorDialog.setSubmitButton("确定", null);
                            // Geocodes the marker position at this moment; the chosen time is kept
                            // in timeStr for the result callback.
                            searchPointInfo(currentGatherMarker.getPosition());
                            return true;
                        }
                    });
                } else {
                    Toast.makeText(TripMapActivity.this, "请选择地点", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The cancel path removes the pending marker but leaves any saved preGatherMaker
                // on the map.
                if (currentGatherMarker != null) {
                    currentGatherMarker.remove();
                }
                currentGatherMarker = null;
                isSetGatherStatus = false;
                gatherLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Tracks connectivity changes: a drop marks all companions offline and changes the companion
     * title; a return reloads companions only if the drop was seen first.
     */
    private BroadcastReceiver netWorkChangeLinstener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkHelper.isNetworkConnected(TripMapActivity.this)) {
                    if (!isNetwork) {
                        isNetwork = true;
                        mapHandle.getAllCompanionList(itineraryId);
                        companionTitleView.setText("同伴");
                    }
                } else {
                    isNetwork = false;
                    mapHandle.setAllCompanionOffLine();
                    companionTitleView.setText("无网络");
                }
            }
        }
    };

    /**
     * Reads the starting intent, registers receivers, sets up sensors, the map, the handle and the
     * views, and builds the popup menu. Views for lines, companions and offline maps are looked up
     * only when an itinerary id is given.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置退出登陆广播接受器
        logoutReceiver = new ForceLoginoutReceiver(this);
        setContentView(R.layout.talvator_activity_trip_map);
        Intent intent = getIntent();
        itineraryId = intent.getStringExtra(ITINERARY_ID);
        title = intent.getStringExtra(ITINERARY_TITLE);
        isShowGather = intent.getBooleanExtra(GATHER_IS_SHOW, false);
        fromTag = intent.getIntExtra("from_tag", -1);
        isProduct = intent.getBooleanExtra("itinerary_product", false);
        // Must be set before registReceiver, which registers offlineStateReceiver with it.
        broadcastManager = LocalBroadcastManager.getInstance(this);

        registReceiver();
        registMessageReceiver();

        // May be null; the companion, group and menu setup check for that.
        itineraryViewModel = (ItineraryViewModel) ActivityTransmitData.getInstance().getData("itineraryViewModel");

        sensorManager = (SensorManager) this
                .getSystemService(SENSOR_SERVICE);
        // 获取加速度和磁场传感器
        asensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mapView = (MapView) findViewById(R.id.talvator_trip_map_map_view);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        baiduMapEvent = new BaiduMapEvent(mBaiduMap);
        // The callback reads mapHandle when the map finishes loading, not at registration, so the
        // assignment further down this method is in place if loading ends after onCreate returns.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onMapLoaded() {
                // A state already at DOWN_FINISHED_MAP leads to one zoom over all lines and moves
                // to FIRST_LOAD_STATUS; any other state is set to DOWN_FINISHED_MAP instead. So
                // the calls alternate: set, zoom, set, zoom.
                if (mapHandle.getFirstZoomState() == DOWN_FINISHED_MAP) {
                    mapHandle.zoomAllLines();
                    mapHandle.setFirstZoomState(FIRST_LOAD_STATUS);
                } else {
                    mapHandle.setFirstZoomState(DOWN_FINISHED_MAP);
                }

                // Puts the scale control at a fixed offset of 10 by 5 pixels each time the map
                // loads.
                mapView.setScaleControlPosition(new Point(10, 5));
            }
        });
        trafficBtn = (Button) findViewById(R.id.talvator_trip_map_traffic_button);
        trafficBtn.setOnClickListener(shareAndLocationListner);
        String account = intent.getStringExtra(ACCOUNT);

        isAuthor = intent.getBooleanExtra(IS_AUTHOR, false);
        isOnCompanion = intent.getBooleanExtra(IS_COMPANION, false);
        // Built after the map and before initMapView; the handle serves line planning, road
        // events, companions, gather saving and offline maps for this itinerary.
        mapHandle = new TripMapHandle(this, mBaiduMap, title, itineraryId, account);
        messageMarkView = findViewById(R.id.talvator_menu_new_massage_mark);
        mapMenu = findViewById(R.id.map_menu);
        mapMenu.setOnClickListener(this);
        // Needed by initMapView on the next lines, which reads the cached current location from
        // it.
        locationHandle = new LocationHandleImpl(new HttpHandleImpl(
                new DefaultHttpParseImpl(), this), this);
        initMapView();
        mapTypeBtn = (Button) findViewById(R.id.trip_map_map_type_btn);
        mapTypeBtn.setOnClickListener(shareAndLocationListner);
        titleView = (TextView) findViewById(R.id.talvator_trip_map_title);
        imagebut = (ImageView) findViewById(R.id.but_image);
        // The list, companion and road condition views are looked up only for a non-empty
        // itinerary id; without one they stay null, which is why onKeyDown checks listLayout for
        // null.
        if (itineraryId != null && !"".equals(itineraryId)) {
            mapHandle.upRoadEventData(itineraryId);
            titleView.setText(title);
            listLayout = findViewById(R.id.trip_map_list_layout);
            lineLayout = findViewById(R.id.talvator_trip_map_place_marker_layout);
            companionLayout = findViewById(R.id.talvator_trip_map_companion_layout);
            // Tapping the overlay itself hides it.
            listLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
            gatherInfoView = (TextView) findViewById(R.id.talvator_trip_map_gather_info);
            companionListView = (ListView) findViewById(R.id.talvator_trip_map_companion_list);
            roadConditionBtn = (Button) findViewById(R.id.talvator_trip_map_road_condition);
            roadConditionBtn.setVisibility(View.VISIBLE);
            roadConditionBtn.setOnClickListener(this);
            findViewById(R.id.talvator_trip_map_more_offline).setOnClickListener(this);
            mapHandle.planLines(itineraryId);
            mapHandle.showItinerary(itineraryId, itineraryViewModel);
            // mHandler is passed in; its messages 2 and DOWN_FINISHED_MAP show the offline button
            // and re-run this same call.
            mapHandle.setOfflineMapBtn(itineraryId, mHandler);

            initShareLocation(itineraryViewModel);

        } else if ("".equals(account)) {
            // Reached with no itinerary id and an empty account; a null account leaves the title
            // unchanged.
            titleView.setText("未登录");
        }
        detailsLayout = findViewById(R.id.talvator_trip_map_details_layout);
        detailsClosed = findViewById(R.id.talvator_trip_map_details_closed);
        milesMap = new HashMap<String, Integer>();

        detailsClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsLayout.setVisibility(View.GONE);
            }
        });

        // Registered on the activity context rather than the local manager; it stays registered
        // through pause and resume until onDestroy.
        IntentFilter filter = new IntentFilter("talvator_location_broad");
        this.registerReceiver(myLocationReceiver, filter);

        if (!NetworkHelper.isNetworkConnected(this)) {
            NetworkHelper.notNetWorkToast(this);
        }

        // The menu stays unclickable while PopMenu and its bundle are built, and is enabled once
        // setItineraryBundle has run.
        mapMenu.setClickable(false);
        bundle = new Bundle();
        bundle.putString("itinerary_id", itineraryId);
        bundle.putString("itinerary_NAME", title);
        bundle.putBoolean("is_author", isAuthor);
        // A non-empty group id on the itinerary marks its chat group as already created for the
        // menu.
        if (itineraryViewModel != null && itineraryViewModel.getGroupId() != null && !"".equals(itineraryViewModel.getGroupId())) {
            groupCreated = true;
        }
        bundle.putBoolean("group_crate", groupCreated);
        bundle.putSerializable("itineraryViewModel", itineraryViewModel);
        // When opened from the user's own itinerary detail, the menu uses the MY_ITINERARY_MAP_TAG
        // variant; otherwise it uses the ITINERARY_MAP_TAG one and is told whether the itinerary
        // is a product.
        if (fromTag == PopMenu.MY_ITINERARY_DETAIL_TAG) {
            popMenu = new PopMenu(this, mHandler, PopMenu.MY_ITINERARY_MAP_TAG);
        } else {
            popMenu = new PopMenu(this, mHandler, PopMenu.ITINERARY_MAP_TAG, isProduct);
        }
        popMenu.setItineraryBundle(bundle);
        mapMenu.setClickable(true);
    }

    /**
     * Only a result whose request and result codes both equal CHAT_GROUP_CHANGE updates the group
     * id and creation flag and hands the model to the menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == MyItineraryDetailActivity.CHAT_GROUP_CHANGE && requestCode == MyItineraryDetailActivity.CHAT_GROUP_CHANGE) {
            String groupID = data.getStringExtra("group_id");
            boolean groupCreate = data.getBooleanExtra("group_crate", false);
            itineraryViewModel.setGroupId(groupID);
            itineraryViewModel.setGroupCreate(groupCreate);
            popMenu.setmIitineraryViewModel(itineraryViewModel);
        }
    }

    // 注册广播 接受下载完成页面 状态
    private boolean isRegist;

    /**
     * Listens on the local broadcast manager for finished offline downloads; isRegist keeps
     * onResume from registering twice.
     */
    private void registReceiver() {
        IntentFilter offlineIntentFilter = new IntentFilter();
        offlineIntentFilter.addAction("offline_finished_action");
        broadcastManager.registerReceiver(offlineStateReceiver, offlineIntentFilter);
        isRegist = true;
    }

    /**
     * Unregisters only when registered, so repeated calls do nothing.
     */
    private void unregistReceiver() {
        if (isRegist) {
            broadcastManager.unregisterReceiver(offlineStateReceiver);
            isRegist = false;
        }
    }

    /**
     * Forwards each finished download to the handler, so the offline button state is refreshed on
     * the main thread.
     */
    private BroadcastReceiver offlineStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.sendEmptyMessage(DOWN_FINISHED_MAP);
        }
    };

    private boolean isMessageRegist;

    // 注册消息广播
    private void registMessageReceiver() {
        // Registered on the activity context with priority 3 for the chat library's new-message
        // action, so this receiver can end the ordered broadcast for its own group.
        IntentFilter messageIntentFilter = new IntentFilter();
        messageIntentFilter.addAction(EMChatManager.getInstance().getNewMessageBroadcastAction());
        messageIntentFilter.setPriority(3);
        registerReceiver(messageReceiver, messageIntentFilter);
        isMessageRegist = true;
    }

    private void unregistMessageReceiver() {
        if (isMessageRegist) {
            unregisterReceiver(messageReceiver);
            isMessageRegist = false;
        }
    }

    /**
     * Looks up the chat message by its "msgid" extra and acts only on group chats addressed to
     * this itinerary's group id.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String msgid = intent.getStringExtra("msgid");
                EMMessage message = EMChatManager.getInstance().getMessage(msgid);
                if (itineraryViewModel != null && message != null && message.getChatType() == EMMessage.ChatType.GroupChat && itineraryViewModel.getGroupId() != null && itineraryViewModel.getGroupId().equals(message.getTo())) {
                    // Marks the new message inside the menu and, through the handler, on the menu
                    // button's badge view.
                    popMenu.setNewMessageMark(true);
                    Message.obtain(mHandler, HAS_NEW_MESSAGE).sendToTarget();
                    // Only this group's messages stop here; other groups and single chats still
                    // reach lower-priority receivers of this ordered broadcast.
                    abortBroadcast();
                }
            }
        }
    };

    /**
     * Main-thread handler for offline map and new-message events; its codes come from
     * offlineStateReceiver, messageReceiver and the handle it is passed to.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The itinerary's offline cities are known: the offline button downloads them.
                case 2:
                    findViewById(R.id.talvator_trip_map_more_offline).setVisibility(View.VISIBLE);
                    break;
                // A download finished: the cities' states are read again.
                case DOWN_FINISHED_MAP:
                    // Passes itself again, so the refreshed state can post back through the same
                    // handler.
                    mapHandle.setOfflineMapBtn(itineraryId, this);
                    break;
                case HAS_NEW_MESSAGE:
                    setMessageMarker(true);
            }
        }
    };

    /**
     * Wires the companion panel and the gather buttons and starts listening for connectivity
     * changes; netWorkChangeLinstener is registered only here and unregistered in onDestroy.
     */
    public void initCompanion() {
        companionListView.setOnItemClickListener(mapHandle);
        companionTitleView = (TextView) findViewById(R.id.talvator_trip_map_companion_title);
        findViewById(R.id.talvator_trip_map_set_gather_place).setOnClickListener(skipClick);
        gatherLayout = findViewById(R.id.talvator_trip_map_gather_layout);
        findViewById(R.id.talvator_trip_map_submit_gather).setOnClickListener(setGatherListener);
        findViewById(R.id.talvator_trip_map_cancel_gather).setOnClickListener(setGatherListener);
        registerReceiver(netWorkChangeLinstener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Loads companions only in companion mode and draws the first stored gathering point from the
     * itinerary's remarks, if there is one.
     */
    private void initShareLocation(ItineraryViewModel itineraryViewModel) {
        if (isOnCompanion) {
            mapHandle.getAllCompanionList(itineraryId);
            if (itineraryViewModel != null && itineraryViewModel.getRemarks() != null && itineraryViewModel.getRemarks().GatherPointList != null && itineraryViewModel.getRemarks().GatherPointList.size() > 0) {
                changeGatherMarker(itineraryViewModel.getRemarks().getGatherPointList().get(0));
            }
        }
    }


    /**
     * Makes the title a button that opens the place list, then fills that list; an ITINERARY_DAY
     * extra, given as a zero-based day, selects that day's line right away.
     */
    public void initLineList(List<String> talvatorTourPlaceViewModelList,
                             List<Integer> pointNumberList, List<LatLng> markPointList) {
        titleView.setOnClickListener(this);
        titleView.setTextColor(getResources().getColor(R.color.white));
        imagebut.setVisibility(View.VISIBLE);
        lineList = (ListView) findViewById(R.id.talvator_trip_map_place_marker_list);
        TripPlaceListMarkerAdpater markerAdpater = new TripPlaceListMarkerAdpater(
                TripMapActivity.this, talvatorTourPlaceViewModelList,
                markPointList, pointNumberList);
        lineList.setAdapter(markerAdpater);
        lineList.setOnItemClickListener(markerAdpater);
        int day = getIntent().getIntExtra(ITINERARY_DAY, -1);
        // Example: day 0 with three entries in pointNumberList zooms to day 1; day 3 or the
        // default -1 does nothing.
        if (day >= 0 && day < pointNumberList.size()) zoomDayLine(day + 1);
    }

    private SettingDialog settingDialog;


    /**
     * 需要时显示同伴与集合地点面板，未开启位置共享则先弹出设置对话框
     *
     * @param isShowGather
     */
    public void judgeShowGather(boolean isShowGather) {
        // With sharing off, a forced share-location dialog opens and the panel stays hidden;
        // onResume calls this again, so the panel shows on a later resume once sharing is on.
        if (isShowGather) {
            if (!SharedPreferencesHelp.getShareLocationStatus(this)) {
                if (settingDialog == null) {
                    settingDialog = new SettingDialog(this, SettingDialogType.ShareLocationForce);
                }
                settingDialog.show();
            } else {
                listLayout.setVisibility(View.VISIBLE);
                companionLayout.setVisibility(View.VISIBLE);
                lineLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every action here is ignored while a gathering point is being placed.
     */
    @Override
    public void onClick(View v) {
        if (!isSetGatherStatus) {
            switch (v.getId()) {
                // 显示路况监测
                case R.id.talvator_trip_map_road_condition:
                    // Toggles road event markers on and off, swapping the button icon to match the
                    // state.
                    if (!isShowRoadEvent) {
                        roadConditionBtn.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getResources().getDrawable(
                                        R.drawable.road_condition_btn), null,
                                null);
                        mapHandle.initRoadEventMaker(itineraryId, null);
                        isShowRoadEvent = true;
                    } else {
                        roadConditionBtn.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                getResources().getDrawable(
                                        R.drawable.un_road_condition_btn), null,
                                null);
                        mapHandle.clearRoadEvent();
                        isShowRoadEvent = false;
                    }
                    break;

                // 显示地点列表
                case R.id.talvator_trip_map_title:
                    listLayout.setVisibility(View.VISIBLE);
                    companionLayout.setVisibility(View.GONE);
                    lineLayout.setVisibility(View.VISIBLE);
                    break;

                case R.id.talvator_trip_map_more_offline:
                    mapHandle.downOfflineMap();
                    break;

                // Opening the menu clears the new-message badge.
                case R.id.map_menu:
                    setMessageMarker(false);
                    showUpWindow();
                    break;

            }
        }
    }

    /**
     * Toggles the popup menu, anchored to the menu button.
     */
    private void showUpWindow() {
        if (!popMenu.isShowing()) {
            popMenu.showPopMenu(mapMenu);
        } else {
            popMenu.dismissPopMenu();
        }
    }


    /**
     * 地点列表点击处理
     *
     * @param dayNumber
     */
    public void zoomDayLine(int dayNumber) {
        // Wraps one day number in a list for showLineOverlay, then closes the list overlay.
        List<Integer> list = new ArrayList<Integer>();
        list.add(dayNumber);
        mapHandle.showLineOverlay(list);
        listLayout.setVisibility(View.GONE);
    }

    public void clearDayLine() {
        mapHandle.clearDayLine();
        listLayout.setVisibility(View.GONE);
    }


    /**
     * A null list is ignored and keeps the current adapter; otherwise a new adapter replaces it
     * and shares the lazily built two-thread pool.
     */
    public void initCompanion(List<CompanionModel> companionList) {
        if (companionList != null) {
            if (pools == null) {
                pools = Executors.newFixedThreadPool(2);
            }
            // The & of two booleans gives the same value as &&; since isOnShareLocation stays
            // true, the flag equals isNetwork at the time of the call.
            companionAdapter = new CompanionAdapter(this, companionList,
                    isOnShareLocation & isNetwork, pools);
            companionListView.setAdapter(companionAdapter);
        }
    }

    // IM 传入同伴地点后更新界面时间
    public void changeCompanionTime(String companionId, String LocationTime) {
        // Needs companionAdapter to be set by initCompanion(List) first; startAnim and stopAnim
        // check for it, this method does not.
        companionAdapter.changeCompanionLocationTime(companionId, LocationTime);
        companionAdapter.stopAnim(companionId);
    }

    /**
     * 初始化地图 外观
     */
    private void initMapView() {
        // Turns the compass on and tilt gestures off.
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setOverlookingGesturesEnabled(false);

        // Uses the cached location so the marker can appear before the first broadcast; when there
        // is none, myLocationReceiver creates the marker.
        CoordinateModel locationModel = locationHandle
                .getCurrentLocation(TripMapActivity.this);
        mBaiduMap.setOnMapClickListener(this);

        if (locationModel != null) {

            locationLatLng = new LatLng(Double.parseDouble(locationModel
                    .getLatitude()), Double.parseDouble(locationModel
                    .getLongitude()));
            BitmapDescriptor locationMB = getLocationIcon();

            OverlayOptions options = new MarkerOptions()
                    .position(locationLatLng).icon(locationMB).anchor(0.5f, 0.5f);
            locationMarker = (Marker) mBaiduMap.addOverlay(options);
            if ("".equals(itineraryId)) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newLatLng(locationLatLng));
            }
            setOrientation();
            isFirstLocation = false;
        }

    }

    /**
     * 设置方向传感器（如果可以使用）
     */
    private void setOrientation() {
        // Both sensors must be present; otherwise no listener is registered and the marker keeps
        // the plain icon chosen by getLocationIcon.
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0
                && sensorManager
                .getSensorList(Sensor.TYPE_MAGNETIC_FIELD)
                .size() != 0) {
            sensorManager.registerListener(listener, msensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(listener, asensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            // The map status listener is added only here, so map rotation refreshes the marker
            // only when the sensors exist.
            mBaiduMap.setOnMapStatusChangeListener(this);
        }
    }

    /**
     * 取消方向传感器
     */
    private void unOrientation() {
        sensorManager.unregisterListener(listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensors are released on pause and added again in onResume; the location and offline
        // receivers stay registered.
        sensorManager.unregisterListener(listener);
        mapView.onPause();
        if (receiverRegStatus) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            receiverRegStatus = false;
        }
        if (isMessageRegist) {
            unregistMessageReceiver();
            isMessageRegist = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the application's client when it is not already running.
        if (!((TalvatorApplication) getApplication()).client.isStarted()) {
            ((TalvatorApplication) getApplication()).client.start();
        }
        mapView.onResume();
        // Orientation resumes only once the location marker exists, since refreshLocation rotates
        // it.
        if (!isFirstLocation) {
            setOrientation();
        }
        if (!isRegist) {
            registReceiver();
        }
        if (!receiverRegStatus) {
            LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("LoginValidationException"));
            receiverRegStatus = true;
        }

        if (!isMessageRegist) {
            registMessageReceiver();
        }

        // Re-checks the gather panel on each resume, so it can open after the user turned sharing
        // on from the dialog.
        judgeShowGather(isShowGather);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets running tasks finish but accepts no new ones.
        if (pools != null) {
            pools.shutdown();
        }
        // mapView.onDestroy runs after this try whatever its calls throw.
        try {
            mapHandle.onDestroy();
            unregisterReceiver(myLocationReceiver);
            unregistReceiver();
            unregistMessageReceiver();
            unregisterReceiver(netWorkChangeLinstener);
        } catch (Exception e) {

        }
        mapView.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back first closes an open list or companion overlay; only a second press leaves the
            // screen, and the key is always consumed.
            if (listLayout != null
                    && listLayout.getVisibility() == View.VISIBLE) {

                setListLayoutGone();

            } else {
                // The saved gathering point goes back as the GATHER extra with GATHER_RESULT_CODE;
                // without one, no result is set.
                if (gatherPointDTO != null) {
                    Intent intent = new Intent();
                    intent.putExtra(GATHER, gatherPointDTO);
                    setResult(MyItineraryDetailActivity.GATHER_RESULT_CODE, intent);
                }
                TripMapActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 图标例表消失
     */
    public void setListLayoutGone() {
        listLayout.setVisibility(View.GONE);
    }


    /**
     * Raises and centers the clicked marker; only markers that carry extra info open the details
     * panel and pass it to the handle.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!isSetGatherStatus) {
            setClickMarkerZindex(marker);
            baiduMapEvent.markZoom(marker.getPosition());
            Bundle bundle = marker.getExtraInfo();
            // 只有带附加信息的标记才显示详情
            if (bundle != null) {
                detailsLayout.setVisibility(View.VISIBLE);
                mapHandle.makerClick(bundle);
            }
        }
        return false;
    }

    /**
     * Example: clicking A (z 5) stores 5 and sets A to 11; clicking B (z 3) then returns A to 5
     * and lifts B to 11; clicking B again changes nothing.
     */
    public void setClickMarkerZindex(Marker now) {
        if (now != preMarker) {
            if (preMarker != null) {
                preMarker.setZIndex(preMarkerZindex);
            }
            preMarkerZindex = now.getZIndex();
            now.setZIndex(11);
            preMarker = now;
        }
    }

    /**
     * Forgets the raised marker without restoring its z-index, so the next click does not touch
     * it.
     */
    public void clearPreMarker() {
        preMarker = null;
    }

    /**
     * 处理地图状态的变化
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Only a change in rotation re-rotates the marker; pans and zooms are skipped.
        if (roate != mapStatus.rotate) {
            roate = mapStatus.rotate;
            refreshLocation();
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    private void refreshLocation() {
        // Example: a map rotation of 30 and a heading of 10 give a marker rotation of 20.
        locationMarker.setRotate(roate - orientation);
    }

    public LatLng getLocationLatLng() {
        return locationLatLng;
    }

    /**
     * Keeps the map status from before the first call only, then flies to the point at zoom 14.
     */
    public void upDateMap(LatLng latLng) {
        if (preMapStatue == null) {
            preMapStatue = mBaiduMap.getMapStatus();
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(14).target(latLng).build()));
    }


    private MapStatus preMapStatue;


    /**
     * Shows the confirm and cancel bar and enters gather mode; map taps now place the pending
     * marker.
     */
    private void setGather() {
        gatherLayout.setVisibility(View.VISIBLE);
        isSetGatherStatus = true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        mapClickListener(latLng);
    }

    /**
     * POI taps are handled like plain map taps, so a gathering point can sit on a named place.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        mapClickListener(mapPoi.getPosition());
        return false;
    }


    private void mapClickListener(LatLng latLng) {
        // Outside gather mode taps are ignored; the first tap creates the marker at z-index 10,
        // and later taps only move it.
        if (isSetGatherStatus) {
            if (currentGatherMarker == null) {
                try {
                    OverlayOptions options = new MarkerOptions().icon(gatherBitmap)
                            .position(latLng).zIndex(10);
                    currentGatherMarker = (Marker) mBaiduMap.addOverlay(options);
                } catch (Exception e) {
                }
            } else {
                currentGatherMarker.setPosition(latLng);
            }
        }
    }

    /**
     * Builds the geocoder and its listener once; each call only starts a new reverse lookup, and
     * the result reads timeStr as it stands when the result arrives.
     */
    private void searchPointInfo(LatLng latLng) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                /**
                 * 反向地理编码结果：显示地址并设置确认按钮
                 *
                 * @param result
                 */
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    String finalAddress;
                    // A failed lookup still allows saving, with the unknown-address text as the
                    // address.
                    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                        finalAddress = result.getAddress();
                    } else {
                        finalAddress = "未知地址";
                    }
                    talvatorDialog.setcontentText(timeStr + ";" + finalAddress);
                    // Confirming closes the dialog, posts the point and leaves gather mode before
                    // the server answers.
                    talvatorDialog.setSubmitButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            talvatorDialog.dismiss();
                            setGatherplace(timeStr, finalAddress);
                            isSetGatherStatus = false;
                            gatherLayout.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Posts the itinerary id, the pending marker's coordinates as decimal strings, the address and
     * the time to the gather point endpoint through mapHandle.
     */
    private void setGatherplace(final String timeStr, final String address) {
        final GatheringPlaceParamsModel placeParamsModel = new GatheringPlaceParamsModel();
        placeParamsModel.setMethod(Method.Post);
        placeParamsModel.setBaseUrl(TalvatorConfigurationSetting.SetGatherPoint);
        placeParamsModel.setItineraryId(itineraryId);
        // Read when the request is built, so currentGatherMarker must still be set here; gather
        // mode ends right after this call, so no tap can move the marker meanwhile.
        placeParamsModel.setLongitude(String.valueOf(currentGatherMarker
                .getPosition().longitude));
        placeParamsModel.setLatitude(String.valueOf(currentGatherMarker
                .getPosition().latitude));
        placeParamsModel.setAddress(address);
        placeParamsModel.setGatherTime(timeStr);
        mapHandle.setGatherplace(placeParamsModel,
                new RequstCallBack<Boolean>() {

                    @Override
                    public void success(final Boolean result) {
                        // UI changes are moved onto the main thread with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // On refusal the pending marker is dropped, and the earlier saved
                                // marker, if any, stays.
                                if (!result) {
                                    currentGatherMarker.remove();
                                    currentGatherMarker = null;
                                    TalvatorToast.makeTalvatorToastCenter(TripMapActivity.this, "集合点设置失败", Toast.LENGTH_SHORT);
                                } else {
                                    // On success the new marker replaces the saved one, and the
                                    // point becomes gatherPointDTO for the caller.
                                    if (preGatherMaker != null) {
                                        preGatherMaker.remove();
                                    }
                                    gatherInfoView.setText(address + "\n" + timeStr);
                                    preGatherMaker = currentGatherMarker;
                                    currentGatherMarker = null;
                                    List<GatherPointDTO> list = new ArrayList<GatherPointDTO>();
                                    gatherPointDTO = new GatherPointDTO();
                                    gatherPointDTO.setItineraryId(placeParamsModel.getItineraryId());
                                    gatherPointDTO.setAddress(placeParamsModel.getAddress());
                                    gatherPointDTO.setGatherTime(placeParamsModel.getGatherTime());
                                    gatherPointDTO.setLatitude(placeParamsModel.getLatitude());
                                    gatherPointDTO.setLongitude(placeParamsModel.getLongitude());
                                    list.add(gatherPointDTO);
                                    // The remarks' gather list is replaced by a one-element list,
                                    // so only the newest point is kept.
                                    Remark remark = itineraryViewModel.getRemarks();
                                    if (remark == null) {
                                        remark = new Remark();
                                        itineraryViewModel.setRemarks(remark);
                                    }
                                    remark.setGatherPointList(list);
                                    // The new bundle holds only the itineraryViewModel entry.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("itineraryViewModel", itineraryViewModel);
                                    popMenu.setItineraryBundle(bundle);
                                    TalvatorToast.makeTalvatorToastCenter(TripMapActivity.this, "集合点设置成功", Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Draws a gathering point only if it belongs to this itinerary, replacing any earlier one at
     * z-index 13, above the pending marker's 10 and the clicked marker's 11.
     */
    public void changeGatherMarker(GatherPointDTO model) {
        if (model != null && itineraryId.equals(model.getItineraryId())) {
            try {
                OverlayOptions options = new MarkerOptions().position(
                        new LatLng(Double.parseDouble(model.getLatitude())
                                , Double.parseDouble(model.getLongitude())))
                        .zIndex(13)
                        .icon(gatherBitmap);
                // The options are built before the old marker is removed, so a null coordinate
                // throws from Double.parseDouble, is caught, and leaves the old marker and text
                // untouched.
                if (preGatherMaker != null) {
                    preGatherMaker.remove();
                }
                gatherInfoView.setText(model.getAddress() + "\n" + model.getGatherTime());
                preGatherMaker = (Marker) mBaiduMap.addOverlay(options);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Uses the same sensor test as setOrientation, so the directional icon is used exactly when
     * rotation updates are possible.
     */
    private BitmapDescriptor getLocationIcon() {
        if (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0
                && sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size() != 0) {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.talvator_location_marker);
        } else {
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.location_icon);
        }
    }

    /**
     * Both animation helpers do nothing until a companion adapter exists.
     */
    public void startAnim(View view, int position) {
        if (companionAdapter != null) {
            companionAdapter.startAnim(view, position);
        }
    }

    public void stopAnim(String EMID) {
        if (companionAdapter != null) {
            companionAdapter.stopAnim(EMID);
        }
    }

    /**
     * Leaving through the back view hands the saved point to ActivityTransmitData under "gather"
     * rather than as an intent result.
     */
    public void back(View view) {
        if (gatherPointDTO != null) {
            ActivityTransmitData.getInstance().putData("gather", gatherPointDTO);
        }
        finish();
    }

    /**
     * Set in onCreate from the itinerary's group id and passed to the menu as "group_crate".
     */
    private boolean groupCreated = false;

    /**
     * Shows or hides the new-message badge on the menu button.
     */
    private void setMessageMarker(boolean status) {
        if (status) {
            messageMarkView.setVisibility(View.VISIBLE);
        } else {
            messageMarkView.setVisibility(View.GONE);
        }
    }

}
