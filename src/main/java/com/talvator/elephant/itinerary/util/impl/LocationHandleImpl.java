/*
 * Gives the app its location services: coordinates from the application's shared Baidu
 * LocationClient, a last known area kept in SharedPreferences, and area or city lookups sent
 * through the HttpHandle. saveLastLocation writes an AreaModel to preferences and to a static
 * cache, and getLastLocation reads that cache first, so every instance in the process sees the
 * latest saved area. locateCurrentLocation registers a listener that reports the first fix to the
 * callback and then unregisters itself. getAreaByIp asks a server for the city of the device's IP
 * and turns the reply into an AreaModel, returning null on any failure.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.IpCityModel;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.model.params.DirectionParamsModel;
import com.talvator.elephant.itinerary.model.params.GeocoderParamsModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.LocationHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 位置工具类
 */
public class LocationHandleImpl implements LocationHandle {
    private static final String TAG = LocationHandleImpl.class.getName();

    private HttpHandle httpHandle;
    /**
     * Name of the preferences file that holds the last saved area; the keys below are its entries.
     */
    private static final String sLocationKey = "com.talvator.elephant.itinerary_location";
    private static final String sLocationLat = "Lat";
    private static final String sLocationLng = "Lng";
    private static final String sLocationCity = "City";
    private static final String sLocationProvince = "province";
    private static final String sLocationDistrict = "District";
    private static final String sLocationAddress = "Address";

    private static final String sLocationNameKey = "com.talvator.elephant.itinerary.locationhandleimpl.itinerary_location_name";
    //记录位置的名称
    private static final String sLocationName = "locationname_key";

    /**
     * Static, so it is shared across instances and lives until the process ends; only
     * saveLastLocation sets it.
     */
    private static AreaModel sAreaModel;
    private LocationClient client;
    private LocationClientOption clientOption;
    private Context context;

    /**
     * httpHandle stays null here, so the request methods need the two-argument constructor.
     */
    public LocationHandleImpl(Context context) {
        this.context = context;
    }

    public LocationHandleImpl(HttpHandle httpHandle, Context context) {
        this.context = context;
        this.httpHandle = httpHandle;
    }

    /**
     * Leaves context and httpHandle null, so neither the preference methods nor the request
     * methods can run on such an instance.
     */
    @Deprecated
    public LocationHandleImpl() {

    }

    private int i = 0;
    private boolean locationIsStart = false;
    private BDLocation LastbdLocation;

    @Override
    public void locateCurrentLocation(Activity context, boolean isGPS, final RequstCallBack<CoordinateModel> callBack) {
        TalvatorApplication application = (TalvatorApplication) context.getApplication();
        // Kept in the field because callBackLocation unregisters the listener through it.
        client = application.getClient();

        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LastbdLocation = bdLocation;
                // Passes the anonymous listener itself so it can be removed once the first fix
                // arrives.
                callBackLocation(bdLocation, callBack, this);
            }
        });

    }


    /**
     * Coordinates become strings through String.valueOf, so a latitude of 39.9 is stored as
     * "39.9".
     */
    private void callBackLocation(BDLocation bdLocation, RequstCallBack<CoordinateModel> callBack, BDLocationListener bDLocationListener) {
        CoordinateModel location = new CoordinateModel();
        location.setLongitude(String.valueOf(bdLocation.getLongitude()));
        location.setLatitude(String.valueOf(bdLocation.getLatitude()));
        // Unregistering before success makes each listener one-shot, so later fixes from the
        // client no longer reach this callback.
        client.unRegisterLocationListener(bDLocationListener);
        callBack.success(location);
    }

    @Override
    public CoordinateModel getCurrentLocation(Activity context) {
        // Returns null for a null activity and also when the client has no last known location.
        if (context == null)
            return null;

        TalvatorApplication application = (TalvatorApplication) context.getApplication();
        LocationClient client = application.getClient();
        BDLocation bdLocation = client.getLastKnownLocation();

        if (bdLocation != null) {
            CoordinateModel location = new CoordinateModel();
            location.setLatitude(String.valueOf(bdLocation.getLatitude()));
            location.setLongitude(String.valueOf(bdLocation.getLongitude()));
            return location;
        } else
            return null;
    }

    /**
     * The application context must be an TalvatorApplication, otherwise the cast throws. Context is
     * not null-checked here.
     */
    public static CoordinateModel getCurrentLocationInfo(Context context) {
        // Uses the application context, so any Context from the app works; returns null when the
        // client has no last known location.
        TalvatorApplication application = (TalvatorApplication) context.getApplicationContext();
        LocationClient mClient = application.getClient();
        CoordinateModel location = null;
        BDLocation bdLocation = mClient.getLastKnownLocation();
        if (bdLocation != null) {
            location = new CoordinateModel();
            location.setLatitude(String.valueOf(bdLocation.getLatitude()));
            location.setLongitude(String.valueOf(bdLocation.getLongitude()));
        }
        return location;
    }

    @Override
    public DirectionModel getDriving(DirectionParamsModel model) {
        return null;
    }

    @Override
    public AreaModel getLastLocation() {
        // A cached area is returned without reading preferences, even if the file has changed
        // since.
        if (sAreaModel != null) {
            return sAreaModel;
        }

        SharedPreferences share = context.getSharedPreferences(sLocationKey, Context.MODE_PRIVATE);
        String lat = share.getString(sLocationLat, "");
        String lng = share.getString(sLocationLng, "");
        String province = share.getString(sLocationProvince, "");
        String city = share.getString(sLocationCity, "");
        String district = share.getString(sLocationDistrict, "");
        String address = share.getString(sLocationAddress, "");
        // Missing keys read as "", so one absent or empty field, such as an empty district, makes
        // the whole saved area unreadable and null is returned.
        if (hasNullOrEmpty(lat, lng, province, city, district, address)) {
            return null;
        } else {
            AreaModel result = new AreaModel();
            CoordinateModel c = new CoordinateModel();
            c.setLatitude(lat);
            c.setLongitude(lng);
            result.setCoordinateModel(c);

            result.setProvince(province);
            result.setCity(city);
            result.setDistrict(district);
            result.setAddress(address);

            return result;
        }
    }

    /**
     * Stops at the first null or empty string; with no arguments it returns false.
     */
    private boolean hasNullOrEmpty(String... s) {
        for (String item : s) {
            if (item == null || "".equals(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void saveLastLocation(AreaModel result) {
        SharedPreferences share = context.getSharedPreferences(sLocationKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();

        // result and its coordinate model must be non-null, or this throws before anything is
        // written.
        CoordinateModel c = result.getCoordinateModel();
        editor.putString(sLocationLat, c.getLatitude());
        editor.putString(sLocationLng, c.getLongitude());
        editor.putString(sLocationProvince, result.getProvince());
        editor.putString(sLocationCity, result.getCity());
        editor.putString(sLocationDistrict, result.getDistrict());
        editor.putString(sLocationAddress, result.getAddress());

        // commit writes synchronously, and the static cache is updated afterwards so that later
        // getLastLocation calls skip the preferences.
        editor.commit();

        sAreaModel = result;
    }

    @Override
    public String getCityByLocation(GeocoderParamsModel model) throws IOException, HttpException, LoginValidationException {
        // Both lookups pass the geocoder parameters unchanged to httpHandle and differ only in the
        // result class.
        return httpHandle.request(model, String.class);
    }

    @Override
    public AreaModel getAreaByLocation(GeocoderParamsModel model) throws IOException, HttpException, LoginValidationException {
        return httpHandle.request(model, AreaModel.class);
    }

    @Override
    public String getLastLocationName() {
        // The file name also serves as the entry key; the default text is returned until
        // setLastLocationName stores a name.
        SharedPreferences share = context.getSharedPreferences(sLocationNameKey, Context.MODE_PRIVATE);
        return share.getString(sLocationNameKey, "地理位置信息获取中...");
    }

    @Override
    public void setLastLocationName(String locationName) {
        SharedPreferences share = context.getSharedPreferences(sLocationNameKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(sLocationNameKey, locationName);
        editor.commit();
    }

    @Override
    public AreaModel getAreaByIp() {
        IpCityModel city = null;

        BaseParamsModel model = new BaseParamsModel();
        model.setBaseUrl(TalvatorConfigurationSetting.GetCityInfoByIp);
        model.setMethod(Method.Get);
        // The TypeToken keeps the generic argument so the reply is parsed as a GenericsResultModel
        // wrapping an IpCityModel.
        Type type = new TypeToken<GenericsResultModel<IpCityModel>>() {
        }.getType();
        try {
            GenericsResultModel<IpCityModel> result = httpHandle.request(model, type);
            // Only status "ok" counts; any other status, a null result or a caught exception
            // leaves city null, and the method then returns null.
            if (result != null && "ok".equals(result.getStatus())) {
                city = result.getData();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }

        AreaModel result = null;
        if (city != null) {
            result = new AreaModel();
            CoordinateModel c = new CoordinateModel();
            // The IP lookup gives only a city, so its name fills city, address and district alike,
            // while province stays unset.
            result.setCity(city.getCityName());
            result.setAddress(city.getCityName());
            result.setDistrict(city.getCityName());
            // location is read as "latitude,longitude", so "39.9,116.4" sets latitude "39.9" and
            // longitude "116.4". An empty value, or one that does not split into exactly two
            // parts, leaves the coordinate model empty but still attached.
            if (!TextUtils.isEmpty(city.getLocation())) {
                String[] ary = city.getLocation().split(",");
                if (ary.length == 2) {
                    c.setLatitude(ary[0]);
                    c.setLongitude(ary[1]);
                }
            }
            result.setCoordinateModel(c);
        }
        return result;
    }

}
