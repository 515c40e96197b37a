/*
 * Stand-in for the Baidu search SDK's PoiSearch. searchInCity answers from the stand-in place list
 * (StandInPlaces): places in the given city whose name or address holds the keyword, paged by
 * pageNum (from 0) and pageCapacity, handed to the listener on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword;
        List<PoiInfo> matches = new ArrayList<PoiInfo>();
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            if (StandInPlaces.sameCity(place.city, option.city) && (place.name.contains(keyword) || place.address.contains(keyword))) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.uid = place.uid;
                info.address = place.address;
                info.city = place.city;
                info.location = place.location;
                info.type = PoiInfo.POITYPE.POINT;
                matches.add(info);
            }
        }
        int from = Math.min(matches.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(matches.size(), from + option.pageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(matches.subList(from, to)), matches.size());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
