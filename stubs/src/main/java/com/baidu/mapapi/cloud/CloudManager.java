/*
 * Stand-in for the Baidu LBS cloud SDK's CloudManager. Every geotable is the stand-in place list
 * (StandInPlaces); each row carries the columns the app reads. A search keeps the rows within the
 * radius (nearby) or in the region (local) whose title, address or city holds q and that pass the
 * filter, sorts and pages them, and hands them to the latest init() listener on the main thread.
 * The geotables of the app's settings (BaiduConfigurationSetting) hold one category each, by id
 * (TABLES); any other id holds every place. A place's ids in its columns are the digits of its uid.
 */
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudManager {

    private static final CloudManager INSTANCE = new CloudManager();
    /** Geotable id -> the categoryid of the places it holds. */
    private static final String[] TABLES = {null, null, "Attraction", "Ctrip", "Dianping", "Petrol", "Destination"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CloudListener listener;

    public static CloudManager getInstance() {
        return INSTANCE;
    }

    public void init(CloudListener listener) {
        this.listener = listener;
    }

    public boolean nearbySearch(NearbySearchInfo info) {
        String[] lngLat = info.location.split(",");
        search(info, null, new LatLng(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])), info.radius);
        return true;
    }

    public boolean localSearch(LocalSearchInfo info) {
        search(info, info.region, null, 0);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void search(BaseCloudSearchInfo info, String region, LatLng centre, int radius) {
        List<CloudPoiInfo> rows = new ArrayList<CloudPoiInfo>();
        for (StandInPlaces.Place place : StandInPlaces.PLACES) {
            double distance = centre == null ? 0 : DistanceUtil.getDistance(centre, place.location);
            Map<String, Object> extras = extras(place);
            String table = info.geoTableId >= 0 && info.geoTableId < TABLES.length ? TABLES[info.geoTableId] : null;
            if ((table != null && !table.equals(place.category)) || (region != null && !StandInPlaces.sameCity(place.city, region)) || (centre != null && distance > radius)
                    || !matches(info.q, place) || !passes(info.filter, extras)) {
                continue;
            }
            CloudPoiInfo row = new CloudPoiInfo();
            row.title = place.name;
            row.address = place.address;
            row.latitude = place.location.latitude;
            row.longitude = place.location.longitude;
            row.distance = (int) distance;
            row.extras = extras;
            rows.add(row);
        }
        if ("distance:1".equals(info.sortby)) {
            Collections.sort(rows, new Comparator<CloudPoiInfo>() {
                @Override
                public int compare(CloudPoiInfo a, CloudPoiInfo b) {
                    return a.distance - b.distance;
                }
            });
        }
        final CloudSearchResult result = new CloudSearchResult();
        int from = Math.min(rows.size(), info.pageIndex * info.pageSize);
        result.poiList = new ArrayList<CloudPoiInfo>(rows.subList(from, Math.min(rows.size(), from + info.pageSize)));
        result.total = rows.size();
        result.size = result.poiList.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSearchResult(result, 0);
                }
            }
        });
    }

    private static boolean matches(String q, StandInPlaces.Place place) {
        return q == null || place.name.contains(q) || place.address.contains(q) || place.city.contains(q);
    }

    private static boolean passes(String filter, Map<String, Object> extras) {
        if (filter == null) {
            return true;
        }
        Map<String, Boolean> columns = new HashMap<String, Boolean>();
        for (String condition : filter.split("\\|")) {
            int colon = condition.indexOf(':');
            int comma = condition.indexOf(',', colon);
            Object value = colon < 0 || comma < 0 ? null : extras.get(condition.substring(0, colon));
            // A column this row does not have does not restrict it.
            if (value == null) {
                continue;
            }
            double v = Double.parseDouble(value.toString());
            boolean inRange = v >= Double.parseDouble(condition.substring(colon + 1, comma)) && v <= Double.parseDouble(condition.substring(comma + 1));
            String column = condition.substring(0, colon);
            columns.put(column, inRange || Boolean.TRUE.equals(columns.get(column)));
        }
        return !columns.containsValue(Boolean.FALSE);
    }

    /** The geotable columns the app reads, all made from the place (the names are the table's own, typos included). */
    private static Map<String, Object> extras(StandInPlaces.Place place) {
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("categoryid", place.category);
        String id = place.uid.substring(1);
        extras.put("seqid", id);
        extras.put("hotelid", id);
        extras.put("businessid", id);
        extras.put("price", place.price);
        extras.put("pirce", place.price);
        extras.put("avgpirce", place.price);
        extras.put("avgprice", place.price);
        extras.put("grade", place.stars);
        extras.put("hotelstar", place.stars);
        extras.put("vendor", 0);
        extras.put("duration", place.days);
        extras.put("minduration", place.days);
        extras.put("maxduration", place.days + 1);
        extras.put("destinationinfo", place.name + "$" + place.address);
        return extras;
    }
}
