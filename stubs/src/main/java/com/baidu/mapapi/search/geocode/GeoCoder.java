/*
 * Stand-in for the Baidu search SDK's GeoCoder. reverseGeoCode names the nearest city of the
 * stand-in city list (StandInPlaces) and hands the address to the listener on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInPlaces;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        StandInPlaces.City city = StandInPlaces.nearestCity(option.location);
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.province = city.province;
        address.city = city.name;
        address.district = city.district;
        address.street = city.street;
        address.streetNumber = "";
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
