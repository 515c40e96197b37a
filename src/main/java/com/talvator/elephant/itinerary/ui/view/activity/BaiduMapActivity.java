/*
 * Shows a Baidu map, either to display a given point or to pick the current location and return it
 * to the caller. A nonzero "latitude" extra selects display mode: showMap places one marker
 * carrying the passed address and hides the send button. Otherwise showMapWithLocationClient shows
 * a spinner, seeds the position from LocationHandleImpl and listens for location broadcasts; each
 * accepted fix goes through getAddres, which reverse-geocodes it, creates or moves the single
 * marker and stores the address in the marker's extra info. The send button returns latitude,
 * longitude and address through sendLocation once no lookup is pending. Tapping the marker shows
 * its address in an info window, and tapping the map or a POI hides it.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

public class BaiduMapActivity extends FragmentHelperActivity implements BaiduMap.OnMarkerClickListener,BaiduMap.OnMapClickListener {

    private MapView mMapView = null;
    private BaiduMap mBaidumap;
    Button sendButton = null;
    /**
     * The one marker on the map. Its extra-info Bundle holds the "address" string that the send
     * button and the info window read. It stays null until showMap runs or the first geocode
     * result arrives.
     */
    private Marker marker;
    /**
     * Last point that was geocoded. The location receiver measures each new fix against it to
     * decide whether another lookup is needed.
     */
    private LatLng currentLatLon;
    private LocationHandleImpl locationHandle;
    private View popView;
    private TextView popInfo;
    /**
     * Compared in showAddressPup with the tapped marker, and assigned only in that method's else
     * branch.
     */
    private Marker preMarker;
    /**
     * Popup built by showAddressPup, shown again when that method does not rebuild it.
     */
    private InfoWindow infoWindow;
    ProgressDialog progressDialog;

    private static final String TAG = "map";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_baidumap);

        mMapView = (MapView)findViewById(R.id.bmapView);
        mBaidumap = mMapView.getMap();
        mBaidumap.setOnMarkerClickListener(this);
        mBaidumap.setOnMapClickListener(this);
        sendButton = (Button)findViewById(R.id.btn_location_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a marker and a finished reverse geocode (isGetAddress false);
                // while a lookup is pending, a centred toast is shown and nothing is returned.
                if(!isGetAddress && marker!=null){
                    String app = marker.getExtraInfo().getString("address");
                    sendLocation(marker.getPosition().latitude, marker.getPosition().longitude, app);
                }else{
                    TalvatorToast.makeTalvatorToastCenter(BaiduMapActivity.this,"正在获取新的位置信息",Toast.LENGTH_SHORT);
                }

            }
        });

        Intent intent = getIntent();

        double latitude = intent.getDoubleExtra("latitude", 0);

        // A latitude of exactly 0, which is also the value when the extra is missing, selects the
        // current-location path. Any other value is treated as a point to display.
        if(latitude == 0){
            //no send location,get current location
            showMapWithLocationClient();
        }else{
            double  longitude = intent.getDoubleExtra("longitude", 0);
            String address = intent.getStringExtra("address");
            showMap(latitude, longitude, address);
        }

        init();
    }


    private void init() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
    }

    /**
     * Display-only mode: the send button is hidden, so this screen can only be closed. The marker
     * gets the passed address in its extra info, and the map animates to it at zoom 16.
     */
    private void showMap(double latitude, double longitude, String address) {

        sendButton.setVisibility(View.GONE);

        OverlayOptions overlayOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka))
                .position(new LatLng(latitude, longitude));
        marker = (Marker) (mBaidumap.addOverlay(overlayOptions));
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        marker.setExtraInfo(bundle);
        changeMapstatus(marker.getPosition());
    }

    /**
     * True from the start of getAddres until its reverse-geocode callback finishes; while it is
     * true the send button refuses to send.
     */
    private boolean isGetAddress=false;
    private void showMapWithLocationClient() {

        // The spinner cannot be dismissed by touching outside it. Cancelling it, for example with
        // back, finishes the whole activity.
        progressDialog=new ProgressDialog(this);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在确定你的位置...");
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                Log.d(TAG, "cancel retrieve location");
                BaiduMapActivity.this.finish();
            }
        });
        progressDialog.show();

        locationHandle=new LocationHandleImpl(this);

        // A known location, if the handler returns one, is geocoded straight away. Its coordinates
        // are strings parsed with Double.parseDouble, so a non-numeric value throws here.
        CoordinateModel coordinateModel= locationHandle.getCurrentLocation(this);

        if(null!=coordinateModel){
            currentLatLon=new LatLng(Double.parseDouble(coordinateModel.getLatitude()),Double.parseDouble(coordinateModel.getLongitude()));
            getAddres(currentLatLon);
        }



        // Later fixes arrive as broadcasts with the "talvator_location_broad" action. The receiver
        // is registered only on this path and is unregistered in onDestroy.
        registerReceiver(myLocationReceiver, new IntentFilter("talvator_location_broad"));
    }

    /**
     * 地图移动到指定的位置。
     */
    private void changeMapstatus(LatLng latLng){
        // Zoom is fixed at 16, and the move is animated rather than immediate.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(16)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaidumap.animateMapStatus(mMapStatusUpdate);
    }

    /**
     * Created on the first getAddres call and reused for later ones; destroyed in onDestroy.
     */
    private GeoCoder geoCoder;

    /**
     * 通过经纬度逆解析为具体地址
     * @param latLng
     */
    private void getAddres(final LatLng latLng){

        // Set before the request is sent so the send button stays blocked until the callback
        // clears the flag.
        isGetAddress=true;
        if(null==geoCoder){
            geoCoder = GeoCoder.newInstance();
        }

        // The listener is replaced on every call and captures this call's latLng. The marker is
        // therefore placed at the requested point, not at a point read from the result.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                StringBuffer stringBuffer=new StringBuffer();
                // On success the address is province, city and district joined with no separators,
                // then street and street number when non-empty. For example province "A", city
                // "B", district "C" and an empty street give "ABC". On error a fixed
                // unknown-address text is stored instead.
                if(reverseGeoCodeResult.error== SearchResult.ERRORNO.NO_ERROR){
                    ReverseGeoCodeResult.AddressComponent addressComponent=reverseGeoCodeResult.getAddressDetail();
                    stringBuffer.append(addressComponent.province)
                            .append(addressComponent.city)
                            .append(addressComponent.district);
                    if(null!=addressComponent.street&&!"".equals(addressComponent.street)){
                        stringBuffer.append(addressComponent.street);
                    }
                    if(null!=addressComponent.streetNumber&&!"".equals(addressComponent.streetNumber)){
                        stringBuffer.append(addressComponent.streetNumber);
                    }
                }else{
                    stringBuffer=new StringBuffer("未知地址");
                }

                // The first result creates the marker and later results move it, so this path
                // keeps a single marker on the map.
                if(marker==null){
                    OverlayOptions overlayOptions = new MarkerOptions()
                            .position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
                    marker = (Marker) (mBaidumap.addOverlay(overlayOptions));
                }else{
                    marker.setPosition(latLng);
                }

                Bundle bundle = new Bundle();
                bundle.putString("address",stringBuffer.toString());
                marker.setExtraInfo(bundle);
                changeMapstatus(latLng);

                // progressDialog is always set here, because getAddres is only reached from the
                // current-location path, which creates the dialog.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Recording the geocoded point lets the receiver skip later fixes that are close
                // to it.
                currentLatLon=latLng;
                isGetAddress=false;
            }
        });

        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    private BroadcastReceiver myLocationReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            CoordinateModel model=(CoordinateModel)bundle.getSerializable("location_modle_key");
            LatLng ll = new LatLng(Double.parseDouble(model.getLatitude()),
                    Double.parseDouble(model.getLongitude()));
            // A fix starts a new lookup only when no point is known yet or the fix lies more than
            // 100 metres away (DistanceUtil returns metres). A fix 40 m away is ignored; one 150 m
            // away is geocoded.
            if(currentLatLon==null|| DistanceUtil.getDistance(ll,currentLatLon)>100){
                getAddres(ll);
            }
        }
    };

    /**
     * send location
     *
     * @param latitude
     * @param longitude
     * @param address
     */
    private void sendLocation(double latitude, double longitude, String address) {
        // Reuses the launching intent as the result, overwriting its latitude, longitude and
        // address extras, then finishes with a slide-out animation.
        Intent intent = getIntent();
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * The popup view is inflated once and reused. The window is rebuilt from the tapped marker's
     * "address" extra when the condition holds; otherwise the previously built window is shown
     * again.
     */
    private void showAddressPup(Marker marker){

        if(null==popView){
            LayoutInflater layoutInflater= (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            popView=layoutInflater.inflate(R.layout.talvator_activity_mark_pop,null);
            popInfo=(TextView)popView.findViewById(R.id.talvator_mark_pop_text);
        }
        if(infoWindow==null|| preMarker==null || (("" + marker.getPosition().longitude + marker.getPosition().latitude).equals(("" + preMarker.getPosition().longitude + marker.getPosition().latitude)))){
            Bundle bundle=marker.getExtraInfo();
            popInfo.setText(bundle.getString("address"));
            infoWindow=new InfoWindow(BitmapDescriptorFactory.fromView(popView),marker.getPosition(),0,null);
        }else{
            preMarker=marker;
        }
        mBaidumap.showInfoWindow(infoWindow);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        showAddressPup(marker);
        return false;
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver was never registered, which is the case on
        // the display-only path. The catch absorbs this so the map view is still destroyed.
        try{
            unregisterReceiver(myLocationReceiver);
            if(null!=geoCoder){
                geoCoder.destroy();
            }
        }catch(Exception e){
        }
        mMapView.onDestroy();


        super.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes the address popup.
        mBaidumap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        mBaidumap.hideInfoWindow();
        return false;
    }


    public void back(View v){
        finish();
    }

}
