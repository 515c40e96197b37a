/*
 * Shows one destination point passed in through the Intent on a Baidu map and lets the user turn
 * it into a route request. onCreate wires the views, reads the extras, drops a marker with a
 * popup, and starts two background geocoding jobs. One fills mChangeInfo from the device location,
 * the other fills mFixInfo from the marker point; both objects are shared with the UI thread.
 * Tapping the popup reveals the start/end fields and the transport radio group. routePlan then
 * hands the two LocationInfor objects, the transport type and the title to
 * TalvatorJourneyRoutePlanActivity; switchAddress flips which end is editable and the start/end
 * order sent.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.enums.BaiduCoordType;
import com.talvator.elephant.itinerary.model.params.GeocoderParamsModel;
import com.talvator.elephant.itinerary.ui.view.adapter.SearchNoteAdapter;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.LocationHandle;
import com.talvator.elephant.itinerary.util.impl.GeocoderHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程线路地图显示界面
 */
public class TalvatorJourneyLoactionActivity extends Activity implements
        BaiduMap.OnMarkerClickListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnGetPoiSearchResultListener {

    // 常量标示
    public static final String ADDRESS_NAME = "address_name";
    /**
     * Extra holding the destination as two comma-separated numbers; getLatLng accepts them in
     * either order.
     */
    public static final String POINT = "point";
    // 显示位置的地图
    private MapView mMapView;
    // 地图操作类
    private BaiduMap mBaiduMap;
    // 顶部行程名称标题
    private TextView mLocationTitleView;
    // 包装路线图容器
    private View mFilterContainer;
    // 第一个项目param_item_module 路线图显示
    private AutoCompleteTextView mFirstText;
    // 第一个项目param_item_module比较箭头图标
    private TextView mFirstIndicator;
    // 第二个项目param_item_module 路线图显示
    private AutoCompleteTextView mSecondText;
    // 第二个项目param_item_module比较箭头图标
    private TextView mSecongIndicator;
    // 交通工具容器
    private RadioGroup mTransportContainer;
    // 汽车
    private RadioButton mCar;
    // 公交
    private RadioButton mBus;
    // 步行
    private RadioButton mPerson;
    // 终点信息地址
    private String mSecondAddress;
    //点 点击标记点得数据
    private String mPoint;
    //百度poi检索
    private PoiSearch mPoiSearch;

    // 终点信息封装
    private LocationInfor mFixInfo = new LocationInfor();
    // 起点信息
    private String mFirstAddress = "我的位置";
    // 判断公交车还是 私家车 步行
    private int mType = 0;
    // 用于记录顺序
    private boolean isPositive = true;
    // 经纬度参数
    private LatLng mLatLngPoint;
    // 经纬度
    private LatLng mLatLng = null;
    //Context
    private Context mContext;

    // 网络请求类
    private LocationHandle mLocationHandle = null;
    // 建议搜索的adapter
    private SearchNoteAdapter mFirstAdapter;

    // 当前地址的信息的封装
    private LocationInfor mChangeInfo = new LocationInfor();


    private static final int CHANGE = 2;

    // 用于记录根据城市返回数据
    private ArrayList<String> mFirstModel = new ArrayList<String>();

    private ArrayList<String> mSecondModel = new ArrayList<String>();

    /**
     * Set only by mNaviEngineInitListener when the navigation engine reports success; stays false
     * on start or failure.
     */
    private boolean mIsEngineInitSuccess = false;

    /**
     * The order of steps matters: views must exist before bindData writes to them, and
     * gainIntentData must run first so bindData has mPoint and mSecondAddress. mLocationHandle
     * must be built before the two geocoding jobs use it, and getAddressInfo needs the
     * mLatLngPoint that bindData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_journey_location_map);
        //初始化控件
        findView();
        //搜索传递经纬度
        gainIntentData();
        //初始化一些布局数据
        bindData();
        // 初始化LocationHandle
        mLocationHandle = new LocationHandleImpl(new HttpHandleImpl(new GeocoderHttpParseImpl(), this, HttpCookieHandleImpl.getInstance(this)), this);
        // 获取当前位置并且将获取当前位置信息
        firstLocationAndAddressInfo();
        // 根据点获取其本身信息
        getAddressInfo(mLatLngPoint);
        //导航初始化
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, new LBSAuthManagerListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                if (0 != status) {
                    String str = "key校验失败, " + msg;
                }
            }
        });

        // Created here and released in onDestroy; results arrive through onGetPoiResult and
        // onGetPoiDetailResult on this activity.
        mPoiSearch = PoiSearch.newInstance();
        //检索回调
        mPoiSearch.setOnGetPoiSearchResultListener(this);

    }

    //获取存储卡路径
    private String getSdcardDir() {
        // Returns null when external storage is not mounted, and that null is passed straight to
        // initEngine as the storage path.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * 初始化起点位置的位置信息
     */
    public void firstLocationAndAddressInfo() {
        // Runs off the UI thread because it does a location lookup and a network geocode.
        // mChangeInfo is written only when all of these succeed; on any caught exception its
        // fields keep their previous values.
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
                // 获取当前位置信息
                CoordinateModel coordinateModel = LocationHandleImpl.getCurrentLocationInfo(TalvatorJourneyLoactionActivity.this);
                // 将当前位置赋值给路径规划所需参数变量
                GeocoderParamsModel geocoderParamsModel = new GeocoderParamsModel();
                geocoderParamsModel.setAk("YOUR_BAIDU_AK");
                // Marks the device coordinates as Baidu lat/long; getAddressInfo sets no
                // coordinate type for the marker point.
                geocoderParamsModel.setCoordtype(BaiduCoordType.Bdll);
                geocoderParamsModel.setCoordinateModel(coordinateModel);
                // A failed geocode is only printed, so mChangeInfo's city stays empty, and
                // routePlan then refuses bus routing with a "cannot locate" toast.
                try {
                    // 将当前位置转化为地区信息
                    AreaModel areaModel = mLocationHandle.getAreaByLocation(geocoderParamsModel);
                    // 获取当前城市信息封装
                    mChangeInfo.setCity(areaModel.getCity());
                    // 获取当前位置信息
                    mChangeInfo.setLocationName(areaModel.getAddress());
                    //获取当前经纬度
                    mChangeInfo.setLocationCoordinate(coordinateModel);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (HttpException e) {
                    e.printStackTrace();
                } catch (LoginValidationException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 初始化终点坐标的位置信息
     */
    private void getAddressInfo(final LatLng latLng) {

        // Reverse-geocodes the marker point into mFixInfo on a pool thread. If latLng is null,
        // reading latitude throws inside the task, and mFixInfo stays empty.
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {

            @Override
            public void run() {
                // 将终点坐标赋值给路径规划所需参数变量
                GeocoderParamsModel geocoderParamsModel = new GeocoderParamsModel();
                geocoderParamsModel.setAk("YOUR_BAIDU_AK");
                CoordinateModel coordinateModel = new CoordinateModel();
                // CoordinateModel stores coordinates as strings, so the doubles are converted with
                // String.valueOf, e.g. 39.915 becomes "39.915".
                coordinateModel.setLatitude(String.valueOf(latLng.latitude));
                coordinateModel.setLongitude(String.valueOf(latLng.longitude));
                geocoderParamsModel.setCoordinateModel(coordinateModel);
                try {
                    // 将终点坐标转化为地区信息
                    AreaModel areaModel = mLocationHandle.getAreaByLocation(geocoderParamsModel);
                    // 获取终点城市信息封装
                    mFixInfo.setCity(areaModel.getCity());
                    // 获取终点位置信息
                    mFixInfo.setLocationName(areaModel.getAddress());
                    //获取终点经纬度
                    mFixInfo.setLocationCoordinate(coordinateModel);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (HttpException e) {
                    e.printStackTrace();
                } catch (LoginValidationException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // The destination name doubles as the screen title; without the extra the layout's default
        // title text stays.
        if (!TextUtils.isEmpty(mSecondAddress)) {
            mLocationTitleView.setText(mSecondAddress);
        }
        // Marker, camera move and popup happen only when a point extra was supplied; otherwise
        // mLatLngPoint stays null.
        if (!TextUtils.isEmpty(mPoint)) {

            LatLng point = getLatLng(mPoint);
            mLatLngPoint = point;
            // Zoom level 15 centred on the destination; animateMapStatus moves the camera smoothly
            // instead of jumping.
            MapStatus mapStatus = new MapStatus.Builder().zoom(15).target(point).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(mapStatus));
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_marka);
            OverlayOptions option = new MarkerOptions().position(point).icon(
                    bitmap);
            mBaiduMap.addOverlay(option);
            // Opens the popup at once, so the user sees the destination name without tapping the
            // marker first.
            showMarkMessage();
        }
    }

    /**
     * 获取传递过来的数据
     */
    private void gainIntentData() {
        // Both extras may be absent, in which case the fields are null and bindData skips their
        // parts.
        Intent intent = getIntent();
        mSecondAddress = intent.getStringExtra(ADDRESS_NAME);
        mPoint = intent.getStringExtra(POINT);
    }

    /**
     * 初始化控件
     */
    private void findView() {
        // 地图
        mMapView = (MapView) findViewById(R.id.journey_loaction_map);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        // Turns on the map's my-location layer.
        mBaiduMap.setMyLocationEnabled(true);
        // 头部标记名称
        mLocationTitleView = (TextView) findViewById(R.id.journey_location_title);
        // 包装路线图容器
        mFilterContainer = findViewById(R.id.route_filter_container);
        // 第一个项目param_item_module 路线图显示
        mFirstText = (AutoCompleteTextView) findViewById(R.id.first_edittext);
        // Keeps mFirstAddress in step with what the user types into the start field.
        mFirstText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the field keeps the last non-empty address;
                // routePlan would still use that value.
                if (!TextUtils.isEmpty(s)) {
                    mFirstAddress = s.toString();
                }

            }
        });
        mFirstText.setAdapter(mFirstAdapter);
        // 第一个项目param_item_module比较箭头图标
        mFirstIndicator = (TextView) findViewById(R.id.first_indicator);
        // 第二个项目param_item_module 路线图显示
        mSecondText = (AutoCompleteTextView) findViewById(R.id.second_edittext);
        mSecondText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule as the first field: an emptied field leaves mSecondAddress at its last
                // non-empty value.
                if (!TextUtils.isEmpty(s)) {
                    mSecondAddress = s.toString();
                }

            }
        });
        // 第二个项目param_item_module比较箭头图标
        mSecongIndicator = (TextView) findViewById(R.id.second_indicator);
        // 交通工具容器
        mTransportContainer = (RadioGroup) findViewById(R.id.transport_filter);
        // Transport choice changes mType through onCheckedChanged; the switch and submit buttons
        // go to onClick.
        mTransportContainer.setOnCheckedChangeListener(this);
        findViewById(R.id.location_switch).setOnClickListener(this);
        findViewById(R.id.search_submit).setOnClickListener(this);
    }


    // 将原有字符串解析为经纬度
    private LatLng getLatLng(String point) {
        LatLng latLng = null;
        // Splits mPoint on commas and expects at least two parts; a missing part or a non-numeric
        // part throws, and the catch below makes the method return null.
        String latlng[] = mPoint.split(",");
        try {
            double lat = Double.parseDouble(latlng[0]);
            double lng = Double.parseDouble(latlng[1]);
            // The smaller number is taken as latitude, so "116.40,39.91" and "39.91,116.40" both
            // give latitude 39.91 and longitude 116.40.
            if (lat < lng) {
                latLng = new LatLng(lat, lng);
            } else {
                latLng = new LatLng(lng, lat);
            }
        } catch (Exception e) {
        }

        return latLng;
    }


    @Override
    protected void onPause() {
        // MapView must follow the activity lifecycle, so pause and resume are forwarded to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed and dropped before the POI search is released.
        mMapView.onDestroy();
        mMapView = null;
        mPoiSearch.destroy();
        super.onDestroy();

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Builds the same popup as showMarkMessage, anchored at mLatLngPoint rather than the
        // tapped marker's position.
        View view = getLayoutInflater().inflate(R.layout.journey_location_pop_mark, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTransportContainer.setVisibility(View.VISIBLE);
                mFilterContainer.setVisibility(View.VISIBLE);
                mFirstText.setText(mFirstAddress);
                mSecondText.setText(mSecondAddress);
                mLocationTitleView.setVisibility(View.INVISIBLE);
                mSecondText.setEnabled(false);
            }
        });
        TextView name = (TextView) view.findViewById(R.id.location_name);
        name.setText(mSecondAddress);
        // The offset is 32 dp converted to pixels, e.g. density 2.0 gives -64 px, applied as the
        // window's vertical offset from the point.
        InfoWindow mInfoWindow = new InfoWindow(view, mLatLngPoint, (int) (-32 * getResources().getDisplayMetrics().density));
        mBaiduMap.showInfoWindow(mInfoWindow);
        // Returns false to the map SDK after showing the popup.
        return false;
    }

    /**
     * Tapping the popup switches the screen to route entry: it shows the start/end fields and
     * transport options, fills them, hides the title and locks the destination field.
     */
    private void showMarkMessage() {

        View view = getLayoutInflater().inflate(R.layout.journey_location_pop_mark, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTransportContainer.setVisibility(View.VISIBLE);
                mFilterContainer.setVisibility(View.VISIBLE);
                mFirstText.setText(mFirstAddress);
                mSecondText.setText(mSecondAddress);
                mLocationTitleView.setVisibility(View.INVISIBLE);
                mSecondText.setEnabled(false);
            }
        });
        TextView name = (TextView) view.findViewById(R.id.location_name);
        name.setText(mSecondAddress);
        InfoWindow mInfoWindow = new InfoWindow(view, mLatLngPoint, (int) (-32 * getResources().getDisplayMetrics().density));
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    public void back(View view) {
        // The first back press only leaves route-entry mode when both containers are visible;
        // otherwise the activity finishes.
        if (mFilterContainer.getVisibility() == View.VISIBLE && mTransportContainer.getVisibility() == View.VISIBLE) {
            mTransportContainer.setVisibility(View.GONE);
            mFilterContainer.setVisibility(View.GONE);
            mLocationTitleView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same rule as back(View): a hardware back press first closes the route-entry
                // panel, and only a second press finishes.
                if (mFilterContainer.getVisibility() == View.VISIBLE && mTransportContainer.getVisibility() == View.VISIBLE) {
                    mTransportContainer.setVisibility(View.GONE);
                    mFilterContainer.setVisibility(View.GONE);
                    mLocationTitleView.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;
            // The menu key is consumed and does nothing, because falling out of the switch returns
            // true.
            case KeyEvent.KEYCODE_MENU:

                break;

            default:
                return super.onKeyDown(keyCode, event);

        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // The location_switch button swaps start and end, and search_submit starts route planning.
        switch (v.getId()) {
            case R.id.location_switch:
                // 进行地点切换实现
                switchAddress();
                break;

            case R.id.search_submit:
                // 进行路径规划
                routePlan();
                break;

            default:
                break;
        }
    }


    /**
     * 路径规划
     */
    private void routePlan() {
        // Only bus mode (mType 0) requires both geocoded cities; car and walking proceed even if
        // the background lookups have not finished.
        if (mType == 0 && (TextUtils.isEmpty(mFixInfo.getCity()) || TextUtils.isEmpty(mChangeInfo.getCity()))) {
            TalvatorToast.makeTalvatorToastBottom(this, "不能定位", Toast.LENGTH_SHORT);

        } else {


            // By default the editable end is the device location in mChangeInfo; the typed text
            // replaces it unless it still reads "我的位置".
            LocationInfor changeInfo = mChangeInfo;
            if (isPositive) {
                // 输入的不是我的位置时使用输入的地址
                if (!mFirstAddress.equals("我的位置")) {

                    // A typed start has only a name and takes the destination's city, e.g.
                    // "Station" in mFixInfo's city; its coordinate is null, so the next screen
                    // must resolve it by name.
                    changeInfo = new LocationInfor();
                    changeInfo.setLocationName(mFirstAddress);
                    changeInfo.setCity(mFixInfo.getCity());
                    changeInfo.setLocationCoordinate(null);
                }

            } else {
                // 输入的不是我的位置时使用输入的地址
                if (!mSecondAddress.equals("我的位置")) {

                    // After a swap the editable end sits in the second field, so mSecondAddress is
                    // used with the same city and null-coordinate rule.
                    changeInfo = new LocationInfor();
                    changeInfo.setLocationName(mSecondAddress);
                    changeInfo.setCity(mFixInfo.getCity());
                    changeInfo.setLocationCoordinate(null);
                }

            }

            // Passes start, end, mType (0 bus, 1 car, 2 walk) and the current title text to the
            // route planning screen.
            Intent intent = new Intent(this, TalvatorJourneyRoutePlanActivity.class);
            Bundle bundle = new Bundle();
            // changeInfo always holds the editable end and mFixInfo the marker point. isPositive
            // decides which of them is sent as "start" and which as "end".
            if (isPositive) {

                bundle.putParcelable("start", changeInfo);
                bundle.putParcelable("end", mFixInfo);
            } else {

                bundle.putParcelable("end", changeInfo);
                bundle.putParcelable("start", mFixInfo);
            }
            bundle.putInt("type", mType);
            bundle.putString("title", mLocationTitleView.getText().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * 交换地点的实现
     */
    private void switchAddress() {
        // Swaps the two address strings. Starting from "我的位置" → destination name, one call makes
        // the first field show the destination (disabled) and the second show "我的位置" (enabled).
        String temp = mFirstAddress;
        mFirstAddress = mSecondAddress;
        mSecondAddress = temp;

        // The branch reads isPositive before it is flipped at the end: true means the start field
        // was editable and is now locked, false means the reverse.
        if (isPositive) {
           
            mSecondText.setEnabled(true);// 输入框状态
            mFirstText.setEnabled(false); // 输入框状态
            mSecondText.setText(mSecondAddress);
            mFirstText.setText(mFirstAddress);
        } else {
          
            mSecondText.setEnabled(false);// 输入框状态
            mFirstText.setEnabled(true); // 输入框状态
            mSecondText.setText(mSecondAddress);
            mFirstText.setText(mFirstAddress);
        }
        // Flipping last keeps isPositive in step with which field is editable, and routePlan reads
        // it to pick the source text and the start/end order.
        isPositive = !isPositive;
    }


    /**
     * 选择出行方式
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio button to mType; an unknown id leaves the previous mode, which
        // starts at 0 (bus).
        switch (checkedId) {
            case R.id.bus:
                mType = 0;
                break;

            case R.id.car:
                mType = 1;
                break;

            case R.id.person:
                mType = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks from BaiduNaviManager.initEngine in onCreate; only success changes state, the rest
     * just log.
     */
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

        @Override
        public void engineInitSuccess() {

            mIsEngineInitSuccess = true;
            Log.i("itinerary", "engineInitSuccess");
        }

        @Override
        public void engineInitStart() {


            Log.i("itinerary", "engineInitStart");
        }

        @Override
        public void engineInitFail() {


            Log.i("itinerary", "engineInitFail");
        }
    };

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        // Non-successful results are dropped without notice.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR){
            List<PoiInfo> list = poiResult.getAllPoi();
            //过滤条件，过滤输入框中智能搜索的数据项，过滤掉公交站和地铁站
            List<String> model = new ArrayList<>();
            for (PoiInfo poiInfo : list){

                // Bus-line and subway-line results are skipped, so only named places reach the
                // suggestion list.
                if(poiInfo.type == PoiInfo.POITYPE.BUS_LINE || poiInfo.type == PoiInfo.POITYPE.SUBWAY_LINE){
                      continue;
                }else {
                    model.add(poiInfo.name);
                }
            }

            // New names are appended to mFirstModel, which is never cleared here, so suggestions
            // build up across searches; a fresh adapter is set on the start field only.
            if(model.size() > 0 ){
                mFirstModel.addAll(model);
                mFirstText.setAdapter(new SearchNoteAdapter(this, 0, mFirstModel));
            }
        }


    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        // On success the detail name is read into a local variable only; nothing on screen
        // changes.
        if (poiDetailResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //检索成功
            String name = poiDetailResult.getName();
        }
    }
}
