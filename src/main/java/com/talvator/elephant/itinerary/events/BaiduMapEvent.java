/*
 * Map helpers around one BaiduMap that move the camera and draw routes onto it. Camera methods
 * either frame a bounding box, built by boundsPoint from the extreme latitude and longitude of a
 * point list, or centre on a single point. Route drawing adds start and end markers and blue
 * polylines through planLine, which splits very long lists recursively. planLineDay draws red
 * polylines the same way and returns every overlay it added. getRoutLineAllPoint flattens a
 * searched RouteLine into the point list these drawing methods take.
 */
package com.talvator.elephant.itinerary.events;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapEvent {

    /**
     * Every camera change and overlay in this class goes to this map instance.
     */
    public BaiduMap mbaidumap;

    public BaiduMapEvent(BaiduMap mbaidumap){
        this.mbaidumap=mbaidumap;
    }

    /**
     * 第一次画面放大
     */
    public void firsZoom(List<LatLng> allPoint){
        if(allPoint==null||allPoint.size()==0){
            return;
        }
        try{
            // A single point gives no box to fit, so the camera centres on it at fixed zoom level
            // 14 instead.
            if(allPoint.size()==1){
                MapStatus status=new MapStatus.Builder().zoom(14).target(allPoint.get(0)).build();
                mbaidumap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
            }else {
                // boundsPoint returns the max/max and min/min corners, which together span every
                // point in allPoint.
                List<LatLng> latLngs=boundsPoint(allPoint);
                LatLngBounds latLngBounds=new LatLngBounds.Builder().include(latLngs.get(0)).include(latLngs.get(1)).build();
                MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
                mbaidumap.animateMapStatus(mapStatusUpdate,500);
            }
        }catch (NullPointerException e){

        }
    }

    /**
     * 一次选择的地点，进行地图的缩放
     *
     * @param point1
     * @param point2
     */
    public void zoom(LatLng point1, LatLng point2) {
        // The two points can be in any order, because the builder grows the box to include each
        // point.
        LatLngBounds latLngBounds = new LatLngBounds.Builder().include(point1).include(point2).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
        mbaidumap.animateMapStatus(mapStatusUpdate, 800);
    }

    /**
     * 根据坐标的集合找到地图的边界坐标
     *
     * @param home
     * @return
     */
    public List<LatLng> boundsPoint(List<LatLng> home) {
        // An empty or null input gives an empty list, so callers that read index 0 and 1 must
        // first ensure there is at least one point.
        List<LatLng> latLngs = new ArrayList<>();
        if (home == null || home.size() == 0) {
            return latLngs;
        }
        // Seeding from the first point rather than from infinities keeps the result inside real
        // coordinates.
        double maxLat = home.get(0).latitude, minLat = maxLat, maxLon = home.get(0).longitude, minLon = maxLon;

        for (LatLng latLng : home) {
            maxLat = Math.max(maxLat, latLng.latitude);
            minLat = Math.min(minLat, latLng.latitude);
            maxLon = Math.max(maxLon, latLng.longitude);
            minLon = Math.min(minLon, latLng.longitude);
        }
        // Example: (30,120) and (31,119) give the corners (31,120) first and (30,119) second.
        latLngs.add(new LatLng(maxLat, maxLon));
        latLngs.add(new LatLng(minLat, minLon));
        return latLngs;
    }

    public void polyline(List<LatLng> listPoint,BitmapDescriptor start,BitmapDescriptor end) {
        // With fewer than two points, nothing is drawn, not even the start or end marker.
        if (listPoint.size() >= 2) {
            if(start!=null){
                // 添加起点图标
                try {
                    OverlayOptions options1=new MarkerOptions().position(listPoint.get(0)).icon(start);
                    mbaidumap.addOverlay(options1);
                } catch (Exception e) {
                }
            }

            if(end!=null){
                //添加终点图标
                try {
                    // The end marker sits on the last point, the start marker on the first, and
                    // the line is added after both.
                    OverlayOptions options2=new MarkerOptions().position(listPoint.get(listPoint.size() - 1)).icon(end);
                    mbaidumap.addOverlay(options2);
                }catch (Exception e){
                    Log.d("aaa","ff");
                }
            }
            planLine(listPoint);
        }
    }

    /**
     * Draws only the line, with no markers.
     */
    public void polyline(List<LatLng> listPoint){
        if(listPoint.size()>=2) {
            planLine(listPoint);
        }
    }


    /**
     * 地图中间值居中
     *
     * @param point
     */
    public void markZoom(LatLng point) {
        // Keeps the current zoom and only moves the centre to point.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
        mbaidumap.animateMapStatus(mapStatusUpdate, 500);
    }


    /**
     * 地图画线的函数
     *
     * @param listPoint
     */
    private void planLine(List<LatLng> listPoint) {
        if (listPoint != null && listPoint.size() >= 2) {

            // Lists over 10000 points are halved recursively. The second half starts one index
            // early, so both halves share a point and the drawn line has no gap. For 10002 points,
            // the halves cover indices 0–5000 and 5000–10001.
            if (listPoint.size() > 10000) {
                planLine(listPoint.subList(0, listPoint.size() / 2));
                planLine(listPoint.subList(listPoint.size() / 2 - 1, listPoint.size()));
            } else {
                try {
                    // Route lines are 5 px wide at zIndex 4, so the red day lines at zIndex 5 draw
                    // above them.
                    OverlayOptions ooPolyline = new PolylineOptions().width(5)
                            .color(BLUE).points(listPoint).zIndex(4);
                    mbaidumap.addOverlay(ooPolyline);
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * ARGB colour ints passed to PolylineOptions.color. Both share the same alpha byte.
     */
    private static final int BLUE = 0xee26b0ad;
    private static final int RED = 0xeeff0000;

    /**
     * 绘画路书的线
     *
     * @param listPoint
     */
    private void planLine(List<Overlay> overlays,List<LatLng> listPoint) {
        // Uses the same split-with-overlap rule as the other planLine, but each added overlay is
        // appended to overlays.
        if (listPoint != null && listPoint.size() >= 2) {

            if (listPoint.size() > 10000) {
                planLine(overlays,listPoint.subList(0, listPoint.size() / 2));
                planLine(overlays,listPoint.subList(listPoint.size() / 2 - 1, listPoint.size()));
            } else {
                OverlayOptions ooPolyline = new PolylineOptions().width(6)
                        .color(RED).points(listPoint).zIndex(5);
                Overlay overlay=mbaidumap.addOverlay(ooPolyline);
                overlays.add(overlay);
            }
        }
    }

    //    进行路书的绘制
    public List<Overlay> planLineDay(List<LatLng> path){
        // Returns an empty list when path is null or has fewer than two points.
        List<Overlay> overlays=new ArrayList<>();
        planLine(overlays,path);
        return overlays;
    }

    /**
     * 返回model去除几个
     *
     * @param listPoint
     * @param i
     * @param maxNeed
     * @return
     */
    private <T> void cutShort(List<T> listPoint, int i, int maxNeed) {
        if (listPoint.size() >= maxNeed) {
            for (int j = 0; j < listPoint.size(); j++) {
                if (j % i == 0) {
                    listPoint.remove(j);
                }
            }
            if(listPoint.size()>maxNeed) {
                cutShort(listPoint, i, maxNeed);
            }
        }
    }

    /**
     * 找到路线中的所有的点
     * @param routeLine
     * @return
     */
    public List<LatLng> getRoutLineAllPoint(RouteLine routeLine){
        // Waypoints are appended step by step in the route's step order.
        List<RouteStep> steps=routeLine.getAllStep();
        List<LatLng> latLngs=new ArrayList<>();
        for(RouteStep step:steps){
            latLngs.addAll(step.getWayPoints());
        }
        return latLngs;
    }



}
