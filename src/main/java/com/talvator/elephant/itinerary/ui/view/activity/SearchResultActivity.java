/*
 * Shows a list of search results on a map and keeps each result's numbered marker in step with a
 * ViewPager of info cards. Swiping to a card or tapping a marker highlights that marker and
 * centers the map on it. The user's position is drawn as a marker that a location broadcast moves
 * and that turns with compass readings and with the map's own rotation; in follow mode each fix
 * also re-centers the map. The first fit-to-bounds zoom waits until both addMarkers and
 * onMapLoaded have run, and on exit the ids of selected results are broadcast only if they differ
 * from those at start.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.events.BaiduMapEvent;
import com.talvator.elephant.itinerary.events.SearchResultMapHandle;
import com.talvator.elephant.itinerary.events.TripMapDataHandle;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.ui.view.adapter.SearchResultMapAdapter;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorRouteOverlay;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends Activity implements BaiduMap.OnMarkerClickListener, View.OnClickListener, BaiduMap.OnMapLoadedCallback {

    /**
     * Intent extra holding the integer type that is passed to the adapter and to the handle's
     * infoClick; it is -1 when the extra is absent.
     */
    public static final String DATA_TYPE = "type";
    /**
     * Key under which the caller stores the result list in ActivityTransmitData before starting
     * this activity.
     */
    public static final String DATA_KEY = "search_result_data";

    /**
     * When set to true, the back key also stops the handle's line search and clears currentLineId
     * before leaving.
     */
    public void setSearchLine(boolean isSearchLine) {
        this.isSearchLine = isSearchLine;
    }

    private int type;

    private List<SearchResultModel> models;
    private MapView mapView;
    private BaiduMap baiduMap;
    private SensorManager sensorManager;
    private Sensor magneticSensor, accelerometerSensor;
    float[] magneticFieldValues = new float[3];// 存放磁场数据
    float[] accelerometerValues = new float[3];// 存加速度传感器数据
    private ViewPager infoPager;
    private BaiduMapEvent baiduMapEvent;
    private LatLng currentLatlan;
    private Button mapTypeBtn;

    private List<String> urls;
    /**
     * Maps a 0-based pager position to its marker; the icon number shown on that marker is
     * position + 1.
     */
    private Map<Integer, Marker> markerMap;
    /**
     * preClickMarker is the marker that is highlighted now, and preBitmap holds its icon from
     * before the highlight so it can be restored.
     */
    private Marker locationMarker, preClickMarker;
    private BitmapDescriptor preBitmap;
    /**
     * The location marker's rotation is always set to rotate - orientation, where orientation
     * comes from the sensors and rotate from the map, and it is recomputed when either of them
     * changes.
     */
    private float orientation = 0;
    private float rotate = 0;

    /**
     * Map modes toggled by the mode button; in FOLLOWING each location broadcast also re-centers
     * the map.
     */
    private final int NORMAL = 0;
    private final int FOLLOWING = 1;

    private int mapType = NORMAL;

    /**
     * Stays true until a location marker exists, so the first fix creates the marker and starts
     * the sensors, and the lifecycle methods only touch the sensors after that.
     */
    private boolean isFirstLocation = true;

    private SearchResultMapAdapter resultMapAdapter;

    private SearchResultMapHandle resultMapHandle;

    private List<LatLng> latLngs;

    private DrivingRouteOverlay routeOverlay;

    /**
     * Id of the result whose route was last requested through the card's line button.
     */
    private String currentLineId = "";

    private boolean isZoomMap = false;
    /**
     * Handshake between addMarkers and onMapLoaded: whichever runs first moves it from 0 to 1, and
     * the second sees 1, zooms to fit latLngs and sets it to 2. For example, if the map loads
     * first it becomes 1, and addMarkers then zooms.
     */
    private int mapStatus = 0;

    /**
     * Ids of the results that were selected when the activity opened, which backWithData compares
     * against on exit.
     */
    private List<String> selectedIds = new ArrayList<>();

    private boolean isSearchLine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_search_result_map);
        // initView has to run first, because the handle and BaiduMapEvent below both take the
        // baiduMap it obtains.
        initView();
        resultMapHandle = new SearchResultMapHandle(this,baiduMap);
        type = getIntent().getIntExtra(DATA_TYPE,-1);
        baiduMapEvent = new BaiduMapEvent(baiduMap);
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // 地磁传感器
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // 加速度传感器
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        LocationHandleImpl locationHandle = new LocationHandleImpl(this);
        // If a cached location exists, the marker is placed at once and the sensors and the
        // rotation listener are started; otherwise all of this waits for the first location
        // broadcast.
        CoordinateModel coordinateModel = locationHandle.getCurrentLocation(this);
        if(coordinateModel != null){
            isFirstLocation = false;
            currentLatlan = new LatLng(Double.parseDouble(coordinateModel.getLatitude()),Double.parseDouble(coordinateModel.getLongitude()));
            MarkerOptions options = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(currentLatlan)
                    .icon(getLocationIcon());
            // A failed addOverlay is swallowed here and leaves locationMarker null.
            try {
                locationMarker = (Marker) baiduMap.addOverlay(options);
            }catch (Exception e){

            }
            initsensor();
            setOnMapstatusChangeListener();
        }
        // 搜索结果
        Object data =  ActivityTransmitData.getInstance().getData(DATA_KEY);
        if(data != null) {
            resultMapHandle.setAnimLayout(findViewById(R.id.talvator_search_map_anim));
            resultMapHandle.setAnimView((ImageView) findViewById(R.id.talvator_search_map_anim_view));
            models = (List<SearchResultModel>) data;
            // 添加图标
            urls = new ArrayList<>();
            // Records the icon of each result and takes the snapshot of the ids that start out
            // selected.
            for(SearchResultModel model : models){
                urls.add(model.getIco());
                if(model.isSelected()){
                    selectedIds.add(model.getId());
                }
            }
            latLngs = new ArrayList<>();
            resultMapHandle.setResultModels(models);
            resultMapAdapter = new SearchResultMapAdapter(SearchResultActivity.this, models, type);
            infoPager.setAdapter(resultMapAdapter);
            // With a single result there is one card only, so no marker click or page listener is
            // attached.
            if (models.size() == 1) {
                infoPager.setVisibility(View.VISIBLE);
            } else {
                baiduMap.setOnMarkerClickListener(this);
                infoPager.setOnPageChangeListener(pageChangeListener);
            }
            addMarkers(models);
            // 5dp of padding converted to pixels, for example 10 px at a density of 2.0.
            int pagerpadding = (int) (5 * this.getResources().getDisplayMetrics().density);
            infoPager.setPadding(pagerpadding, pagerpadding, pagerpadding, pagerpadding);
            infoPager.setCurrentItem(0);
            infoPager.setVisibility(View.VISIBLE);
            // Page 0 is already the current item, so no page listener fires for it (and none is
            // attached for a single result); the first marker is therefore highlighted here
            // directly.
            if (markerMap.get(0) != null) {
                setMarkerStyle(markerMap.get(0), 1);
            }
        }

        try {
            // Listens for location updates sent under this action; a failed registration is
            // swallowed.
            IntentFilter filter = new IntentFilter("talvator_location_broad");
            registerReceiver(myLocationReceiver, filter);
        } catch (Exception e) {

        }
    }

    /**
     *初始化组件
     */
    private void initView(){
        mapView = (MapView) findViewById(R.id.talvator_search_map_map);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);
        infoPager = (ViewPager) findViewById(R.id.talvator_search_map_info_pager);
        mapTypeBtn = (Button)findViewById(R.id.search_map_map_type_btn);
        mapTypeBtn.setOnClickListener(this);
        findViewById(R.id.talvator_search_map_list).setOnClickListener(this);
    }

    /**
     * Numbers each result from 1 and stores its 0-based pager position in the marker's extras; the
     * third model, for example, gets item id 3 and pager_index "2".
     */
    private void addMarkers(List<SearchResultModel> models) {

        if(models == null) return;

        markerMap = new HashMap<Integer, Marker>();
        Marker marker;
        OverlayOptions ooA;
        for (int i= 0, len = models.size(); i<len; i++) {
            SearchResultModel model = models.get(i);
            model.setItemId(i + 1);
            Bundle bundle = new Bundle();
            bundle.putString("pager_index", i + "");
            // 构建Marker图标
            ooA = new MarkerOptions()
                    .icon(resultMapHandle.getMarkerMap(model.getItemId()))
                    .position(new LatLng(model.getLatitude(), model.getLongitude()))
                    .extraInfo(bundle).zIndex(10);
            // If adding a marker fails, its index is missing from markerMap, and get returns null
            // for it.
            try {
                marker = (Marker) (baiduMap.addOverlay(ooA));
                markerMap.put(i, marker);
            }catch (Exception e){

            }
        }
        // The points to fit are the current location, when known, followed by every marker that
        // was added.
        if(latLngs == null){
            latLngs = new ArrayList<>();
        }
        if(currentLatlan != null)
            latLngs.add(currentLatlan);
        for(Marker m : markerMap.values()){
            latLngs.add(m.getPosition());
        }
        // Zooms only when onMapLoaded has already run; otherwise it leaves the zoom to
        // onMapLoaded.
        if(mapStatus == 1){
            baiduMapEvent.firsZoom(latLngs);
            mapStatus = 2;
        }else{
            mapStatus = 1;
        }
    }

    /**
     * Registers for both sensors only when the device has both types; otherwise the location
     * marker never rotates.
     */
    private void initsensor(){
        if(sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() == 0 || sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size() == 0){

        }else{
            sensorManager.registerListener(sensorEventListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Called for clicks inside an info card. Close hides the pager and removes the highlight. The
     * line button either re-zooms the current route overlay or asks the handle for a route and
     * records the result id. Every other view goes to the handle.
     */
    public void infoClick(View v,SearchResultModel model){
        if(v.getId() == R.id.talvator_search_info_closed) {
            infoPager.setVisibility(View.GONE);
            if (preClickMarker != null) {
                preClickMarker.setIcon(preBitmap);
                preClickMarker.setZIndex(10);
                preClickMarker = null;
            }
        }else if(v.getId() == R.id.talvator_search_map_info_line){
            if(model.getId() == currentLineId){
                if(routeOverlay != null)
                    routeOverlay.zoomToSpan();
            }else{
                resultMapHandle.infoClick(v,type,model);
                currentLineId = model.getId();
            }
        }else {
            resultMapHandle.infoClick(v,type,model);
        }
    }

    @Override
    public void onClick(View v) {
        // The mode button switches between normal and follow and updates the button's icon and
        // label; the list button closes the map.
        switch (v.getId()){
            case R.id.search_map_map_type_btn:{
                if (mapType == NORMAL){
                    mapType = FOLLOWING;
                    mapTypeBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.location_fallow), null, null);
                    mapTypeBtn.setText("跟随");
                }else{
                    mapType = NORMAL;
                    mapTypeBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.location_normal), null, null);
                    mapTypeBtn.setText("普通");
                }
            }
            break;
            case R.id.talvator_search_map_list:{
                finish();
            }
            break;
            default:break;
        }
    }

    /**
     * One route overlay is created on first use and reused for every later route, each time set to
     * the new line, added and zoomed to fit.
     */
    public void planLine(DrivingRouteLine routeLine){
        if(routeOverlay == null){
            routeOverlay = new TalvatorRouteOverlay(baiduMap);
        }
        routeOverlay.setData(routeLine);
        routeOverlay.addToMap();
        routeOverlay.zoomToSpan();
    }

    /**
     * Markers without a pager_index, such as the location marker, do nothing and return true. A
     * result marker shows the pager, turns to its page and returns false.
     */
    public boolean onMarkerClick(Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        boolean res = true;
        if (bundle == null) {
            res = true;
        } else {
            String index = bundle.getString("pager_index");
            if (index == null) {
                res = true;
            } else {
                if (infoPager.getVisibility() == View.GONE) {
                    infoPager.setVisibility(View.VISIBLE);
                }
                // When the pager is already on the requested page, setCurrentItem does not fire
                // onPageSelected. The current page is therefore restyled here
                // directly.
                if (Integer.parseInt(index) == infoPager.getCurrentItem()){
                    setMarkerStyle(markerMap.get(Integer.parseInt(index)), Integer.parseInt(index) + 1);
                }
                infoPager.setCurrentItem(Integer.parseInt(index));
                res = false;
            }
        }
        return res;
    }

    // 改变覆盖物样式
    private void setMarkerStyle(Marker clickMarker, int index) {
        // 恢复前一个点的样式
        if (preClickMarker != null) {
            preClickMarker.setIcon(preBitmap);
            preClickMarker.setZIndex(10);
        }

        preClickMarker  = clickMarker;
        preBitmap = clickMarker.getIcon();
        clickMarker.setIcon(resultMapHandle.getCheckedMarker(index));
        clickMarker.setZIndex(11);

        MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLng(clickMarker.getPosition());
        baiduMap.animateMapStatus(u5);
    }

    /**
     * The page position is also the key into markerMap, so selecting a page highlights the marker
     * with the same number minus one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setMarkerStyle(markerMap.get(position), position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public LatLng getCurrentLatlan() {
        return currentLatlan;
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {

        }

        // The orientation is recomputed only on accelerometer events with |x| > 0.2 and y < z,
        // using the last magnetic reading. For example, with a map rotation of 30 and an
        // orientation of 10, the marker is rotated by 20.
        @Override
        public void onSensorChanged(SensorEvent event) {
            // 判断当前是加速度传感器还是地磁传感器
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values;
                if(Math.abs(accelerometerValues[0]) > 0.2 && accelerometerValues[1] < accelerometerValues[2]) {
                    orientation = TripMapDataHandle.calculateOrientation(event.values, magneticFieldValues);
                    locationMarker.setRotate(rotate - orientation);
                }
            } else {
                // 注意赋值时要调用clone()方法
                magneticFieldValues = event.values.clone();
            }
        }
    };

    /**
     * Reads the CoordinateModel stored under "location_modle_key" and parses its string
     * coordinates. The first fix creates the marker and starts the sensors and the rotation
     * listener; each later fix only moves the marker.
     */
    private BroadcastReceiver myLocationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            CoordinateModel coordinate = (CoordinateModel) bundle.getSerializable("location_modle_key");
            currentLatlan = new LatLng(Double.parseDouble(coordinate.getLatitude()), Double.parseDouble(coordinate.getLongitude()));
            if (isFirstLocation) {
                // 构建Marker图标
                OverlayOptions options = new MarkerOptions()
                        .position(currentLatlan)
                        .icon(getLocationIcon())
                        .anchor(0.5f, 0.5f);
                locationMarker = (Marker) baiduMap.addOverlay(options);
                initsensor();
                setOnMapstatusChangeListener();
                isFirstLocation = false;
            }
            locationMarker.setPosition(currentLatlan);
            if(mapType == FOLLOWING)
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(currentLatlan));
        }
    };

    /**
     * Reacts only when the map's rotation has changed, and then applies rotate - orientation to
     * the location marker again.
     */
    private void setOnMapstatusChangeListener(){
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if(rotate != mapStatus.rotate) {
                    rotate = mapStatus.rotate;
                    locationMarker.setRotate(rotate - orientation);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });
    }

    /**
     * Leaves by the same route as the back key, but without stopping the line search.
     */
    public void back(View v){
       backWithData();
    }

    /**
     * The sensors are started here and stopped in onPause only once a location marker exists,
     * since before that initsensor has not yet run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if(!isFirstLocation){
            initsensor();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if(!isFirstLocation){
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        resultMapHandle.onDestroy();
        if (models != null) {
            models.clear();
        }
        resultMapAdapter = null;
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(myLocationReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Consumes the back key: it stops any line search when isSearchLine is set, then leaves
     * through backWithData.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isSearchLine) {
                resultMapHandle.stopSearchLine();
                currentLineId = "";
            }
            backWithData();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    /**
     * The second half of the zoom handshake that addMarkers shares through mapStatus.
     */
    @Override
    public void onMapLoaded() {
        if(mapStatus == 1){
            baiduMapEvent.firsZoom(latLngs);
            mapStatus = 2;
        }else{
            mapStatus = 1;
        }
    }

    /**
     * Uses the directional marker only when the device has both an accelerometer and a
     * magnetometer, and the plain location icon otherwise.
     */
    private BitmapDescriptor getLocationIcon() {
        if(sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() == 0 || sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size() == 0){
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.location_icon);
        }else{
            return BitmapDescriptorFactory
                    .fromResource(R.drawable.talvator_location_marker);
        }
    }


    /**
     * Collects the ids that are selected now, using an empty list when models is null. Only when
     * they differ from the snapshot does it broadcast them as "selectedIds" on
     * "itinerary_interestpoint_around_action"; it finishes in both cases.
     */
    private void backWithData(){
        List<String> ids = new ArrayList<String>();
        for(SearchResultModel model : models != null ? models : new ArrayList<SearchResultModel>()){
            if(model.isSelected()){
                ids.add(model.getId());
            }
        }
        if(selectingChange(ids)) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("selectedIds",(ArrayList<String>) ids);
            intent.setAction("itinerary_interestpoint_around_action");
            sendBroadcast(intent);
            finish();
        }else{
            finish();
        }
    }


    /**
     * Shows a confirmation dialog: cancel finishes without sending anything, and submit sends the
     * same broadcast as backWithData and then finishes.
     */
    private void notification(final List<String> ids){
        final TalvatorDialog talvatorDialog = new TalvatorDialog(SearchResultActivity.this,new TalvatorDialogModel("提示","你改变了选择，你是否确定提交"));
        talvatorDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                talvatorDialog.dismiss();
                finish();
            }
        });
        talvatorDialog.setSubmitButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selectedIds",(ArrayList<String>) ids);
                intent.setAction("itinerary_interestpoint_around_action");
                sendBroadcast(intent);
                talvatorDialog.dismiss();
                finish();
            }
        });
        talvatorDialog.show();
    }

    /**
     * Lists of different sizes count as a change; lists of the same size count as one only if some
     * new id is missing from the snapshot. For example, [a,b] against [b,c] is a change, while
     * [b,a] is not, and neither is [a,a] against [a,b].
     */
    private boolean selectingChange(List<String> newIds){
        if(newIds.size() == selectedIds.size()){
            for(String id : newIds){
                if(!selectedIds.contains(id)){
                    return true;
                }
            }
        } else{
            return true;
        }
        return false;
    }

}
