/*
 * Stand-in for the DrivingRouteOverlay helper that ships with the Baidu map SDK's samples: puts a
 * driving route on a BaiduMap as one polyline through its way points plus start and end markers,
 * and moves the map to the middle of the route.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * addToMap first removes the overlays it added last time, so repeated calls leave one set; a null
 * line, or one with no way points, adds nothing.
 */
public class DrivingRouteOverlay {

    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private DrivingRouteLine line;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }

    public void addToMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        List<LatLng> points = points();
        if (points.isEmpty()) {
            return;
        }
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(points)));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(getStartMarker())));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker())));
    }

    public void zoomToSpan() {
        List<LatLng> points = points();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public boolean onRouteNodeClick(int index) {
        return false;
    }

    /**
     * Returns null here, so the start marker has no icon unless a subclass overrides this.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (line != null) {
            for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
                points.addAll(step.getWayPoints());
            }
        }
        return points;
    }
}
