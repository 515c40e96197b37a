/*
 * Keeps one shared instance that loads road event records for a road path, indexes them by id,
 * draws one map marker per event and fills a tap popup for a chosen event. Callers run getData,
 * then dataHandle to fill modleMap and idList, then initMark to place markers, and initPopView
 * when a marker is tapped. Each marker carries its event id in a Bundle so the popup can look the
 * record up. Event types 0, 1 and 2 select both the marker icon and the popup text. clearHandle
 * empties the collections and drops the shared instance, so the next getInstance builds a fresh
 * one.
 */
package com.talvator.elephant.itinerary.events;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.RoadConditionImpl;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.RoadConditionModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadConditionHandle {

    private RoadConditionHandle(Activity context) {
        this.context = context;
    }

    private Activity context;

    private static RoadConditionHandle roadConditionHandle = null;

    /**
     * Lazily creates the shared instance; the context passed on later calls is ignored until
     * clearHandle resets it, so the first caller's Activity is kept.
     */
    public static RoadConditionHandle getInstance(Activity context) {
        if (null == roadConditionHandle)
            roadConditionHandle = new RoadConditionHandle(context);
        return roadConditionHandle;
    }

    /**
     * Also clears the static newMoldes map. Nulling roadConditionHandle means the next getInstance
     * gets a new Activity and an empty idList.
     */
    public void clearHandle() {
        if (null != modles)
            modles.clear();
        if (null != newMoldes)
            newMoldes.clear();
        modleMap.clear();
        roadConditionHandle = null;
    }


    /**
     * Ids in load order; unlike modleMap it keeps duplicates.
     */
    private List<String> idList = new ArrayList<String>();
    private Map<String, RoadConditionModle> modleMap = new HashMap<>();
    public List<RoadConditionModle> modles;

    //pop
    private View popView;
    private ImageView popViewIcon;
    private TextView popViewRoadName;
    private TextView popViewroadInfo;
    private TextView popViewPicture;

    /**
     * Binds the popup views only on the first call; later calls reuse them and ignore v. The id
     * must be a key of modleMap, or co is null and reading it fails. For types 1 and 2 a null
     * description leaves the text empty. A type other than 0 to 2 leaves the text and icon from
     * the previous popup.
     */
    public View initPopView(View v, String id) {
        if (null == popView) {
            popView = v;
            popViewIcon = (ImageView) v.findViewById(R.id.road_condition_map_pop_icon);
            popViewRoadName = (TextView) v.findViewById(R.id.talvator_road_condition_map_step_name);
            popViewroadInfo = (TextView) v.findViewById(R.id.road_condition_map_pop_condition_info);
            popViewPicture = (TextView) v.findViewById(R.id.road_condition_map_pop_picture);
        }
        StringBuffer info = new StringBuffer();
        RoadConditionModle co = modleMap.get(id);
        popViewRoadName.setText("" + co.getAddress());
        Map<String, String> map = co.getEventDescription();
        popViewPicture.setText("照片" + co.getImageCount() + "张");
        switch (co.getEventType()) {
            case 0:
                if (null != map) {
                    info.append("交通事故：" + map.get("AccidentObjectType"));
                    info.append("\n驾驶车辆：" + map.get("AccidentMotorType"));
                    info.append("\n事故级别：" + map.get("AccidentLevel"));
                }
                if (null == map) {
                    info.append("暂无描述");
                }
                popViewroadInfo.setText(info);
                popViewIcon.setImageResource(R.drawable.condition_pop_accident);
                break;
            case 1:
                if (null != map) {
                    info.append("路面类型：" + map.get("RoadPavementType"));
                    info.append("\n驾驶车辆：" + map.get("MotorType"));
                    info.append("\n通过性：" + map.get("RoadPassingAbility"));
                }
                popViewroadInfo.setText(info);
                popViewIcon.setImageResource(R.drawable.condition_pop_condition);
                break;
            case 2:
                if (null != map) {
                    info.append("道路工程：" + map.get("RoadMaintenaneeType"));
                    info.append("\n自然灾害：" + map.get("RoadDisasterType"));
                }
                popViewroadInfo.setText(info);
                popViewIcon.setImageResource(R.drawable.cindition_pop_construction);
                break;
        }
        return popView;
    }

    /************************************************marker******************************************************************************/

    public static Map<String, RoadConditionModle> newMoldes;

    /**
     * Uses newModleMap, or modleMap when it is null, and returns every event's position, including
     * events whose type gets no marker: a type 3 event adds a point but no marker. Coordinates are
     * stored as strings, and parseDouble throws on a non-numeric value.
     */
    public List<LatLng> initMark(BaiduMap mbaidumap, Map<String, RoadConditionModle> newModleMap) {
        Map<String, RoadConditionModle> modleList;
        List<LatLng> latLngs = new ArrayList<>();
        if (newModleMap == null) {
            modleList = modleMap;
        } else {
            modleList = newModleMap;
        }
        // Each icon is decoded once per call and shared by all markers of that type.
        BitmapDescriptor roadBitmap = BitmapDescriptorFactory.fromResource(R.drawable.mark_condition);
        BitmapDescriptor maibtainBitmap = BitmapDescriptorFactory.fromResource(R.drawable.mark_maintenanee);
        BitmapDescriptor accidentBitmap = BitmapDescriptorFactory.fromResource(R.drawable.mark_accident);
        RoadConditionModle roadModle;
        for (Map.Entry<String, RoadConditionModle> entry : modleList.entrySet()) {
            roadModle = entry.getValue();
            String id = roadModle.getId();
            CoordinateModel coord = roadModle.getLocation();
            LatLng ll = new LatLng(Double.parseDouble(coord.getLatitude()), Double.parseDouble(coord.getLongitude()));
            latLngs.add(ll);
            switch (roadModle.getEventType()) {
                case 0:
                    addMark(mbaidumap, accidentBitmap, ll,id);
                    break;
                case 1:
                    addMark(mbaidumap, roadBitmap, ll,id);
                    break;
                case 2:
                    addMark(mbaidumap, maibtainBitmap, ll, id);
                    break;
            }
        }
        return latLngs;
    }


    /**
     * The id Bundle lets a tapped marker be mapped back to its record in modleMap for initPopView.
     */
    private void addMark(BaiduMap map, BitmapDescriptor bitmap, LatLng ll, String id) {
        OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap).zIndex(9);
        Marker marker = (Marker) map.addOverlay(option);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        marker.setExtraInfo(bundle);
    }

    /**
     * Returns 0 when getSqlitData yields records for the path, and 1 when it yields none but
     * getServerData yields some for the road book. It returns 2 when both are empty. modles holds
     * whichever list was read last.
     */
    public int getData(String roadPathId, String roadBookId) {
        if (null == condition)
            condition = new RoadConditionImpl(context);
        modles = condition.getSqlitData(roadPathId);
        if (null == modles || modles.size() == 0) {
            modles = condition.getServerData("", roadBookId);
            if (null == modles || modles.size() == 0) {
                return 2;
            } else {
                return 1;
            }
        }
        return 0;
    }

    private RoadConditionImpl condition;

    /**
     * modles must be non-null, so call this after getData returned 0 or 1. Repeated calls add the
     * ids to idList again, while modleMap keeps one record per id, the last one seen.
     */
    public void dataHandle() {
        for (RoadConditionModle m : modles) {
            modleMap.put(m.getId(), m);
            idList.add(m.getId());
        }
    }

    public Map<String, RoadConditionModle> getModleMap() {
        return modleMap;
    }

    public List<String> getIdList() {
        return idList;
    }
}
