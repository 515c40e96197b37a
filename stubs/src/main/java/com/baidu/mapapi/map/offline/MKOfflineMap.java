/*
 * Stand-in for the Baidu map SDK's MKOfflineMap. The catalogue is the stand-in city list
 * (StandInPlaces); a province row groups the cities that are not their own province. start() moves
 * each downloading city on by 10% every 200 ms on the main thread and tells the listener after each
 * step; pause() and remove() stop it.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInPlaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stepping flag keeps at most one step posted per instance, and a step that leaves no city
 * below 100% posts no further step.
 */
public class MKOfflineMap {

    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final int STEP_MS = 200;
    /** Province rows get ids from here on, apart from the city ids. */
    private static final int PROVINCE_ID_BASE = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Static, as the downloaded maps outlive one MKOfflineMap instance. */
    private static final Map<Integer, MKOLUpdateElement> elements = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private MKOfflineMapListener listener;
    private boolean stepping;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
        Map<String, MKOLSearchRecord> provinces = new LinkedHashMap<String, MKOLSearchRecord>();
        for (StandInPlaces.City city : StandInPlaces.CITIES) {
            if (city.name.equals(city.province)) {
                list.add(record(city));
                continue;
            }
            MKOLSearchRecord province = provinces.get(city.province);
            if (province == null) {
                province = new MKOLSearchRecord();
                province.cityID = PROVINCE_ID_BASE + city.id;
                province.cityName = city.province;
                province.cityType = 1;
                province.childCities = new ArrayList<MKOLSearchRecord>();
                provinces.put(city.province, province);
                list.add(province);
            }
            province.childCities.add(record(city));
            province.size += city.size;
        }
        return list;
    }

    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
        for (StandInPlaces.City city : StandInPlaces.CITIES) {
            if (StandInPlaces.sameCity(city.name, cityName)) {
                list.add(record(city));
            }
        }
        return list;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return elements.get(cityId);
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<MKOLUpdateElement>(elements.values());
    }

    public boolean start(int cityId) {
        StandInPlaces.City city = city(cityId);
        if (city == null) {
            return false;
        }
        MKOLUpdateElement element = elements.get(cityId);
        if (element == null) {
            element = new MKOLUpdateElement();
            element.cityID = cityId;
            element.cityName = city.name;
            element.serversize = city.size;
            elements.put(cityId, element);
        }
        // A finished city is left as it is, so start on it returns true and posts no step.
        if (element.status != MKOLUpdateElement.FINISHED) {
            element.status = MKOLUpdateElement.DOWNLOADING;
            if (!stepping) {
                stepping = true;
                handler.postDelayed(step, STEP_MS);
            }
        }
        return true;
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement element = elements.get(cityId);
        if (element == null || element.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        element.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    public boolean remove(int cityId) {
        MKOLUpdateElement element = elements.remove(cityId);
        if (element == null) {
            return false;
        }
        element.status = 0;
        return true;
    }

    public void destroy() {
        handler.removeCallbacks(step);
        stepping = false;
        listener = null;
    }

    private static MKOLSearchRecord record(StandInPlaces.City city) {
        MKOLSearchRecord record = new MKOLSearchRecord();
        record.cityID = city.id;
        record.cityName = city.name;
        record.size = city.size;
        record.cityType = 2;
        return record;
    }

    private static StandInPlaces.City city(int cityId) {
        for (StandInPlaces.City city : StandInPlaces.CITIES) {
            if (city.id == cityId) {
                return city;
            }
        }
        return null;
    }

    /** One download step for every downloading city; it runs again while any city is still downloading. */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            stepping = false;
            for (MKOLUpdateElement element : new ArrayList<MKOLUpdateElement>(elements.values())) {
                if (element.status != MKOLUpdateElement.DOWNLOADING) {
                    continue;
                }
                // Instead of downloading as the SDK does, each step adds 10, so a city goes from 0
                // to 100 in ten steps, about two seconds; a paused city keeps its ratio and
                // continues from it after start.
                element.ratio = Math.min(100, element.ratio + 10);
                if (element.ratio == 100) {
                    element.status = MKOLUpdateElement.FINISHED;
                } else {
                    stepping = true;
                }
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
                }
            }
            if (stepping) {
                handler.postDelayed(this, STEP_MS);
            }
        }
    };
}
