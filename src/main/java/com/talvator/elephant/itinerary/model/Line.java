/*
 * Turns a driving route into a line record. The constructor copies the index, distance and
 * duration, then flattens the waypoints of every driving step into a thinned list of this
 * package's LatLng points. The public fields are marked @Expose, so a Gson instance built to honor
 * @Expose writes them under their field names.
 */
package com.talvator.elephant.itinerary.model;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 直线图层数据
 *
 */
public class Line {

    @Expose
    public int index;

    /**
     * 路径距离。单位是米
     */
    @Expose
    public int distance;

    /**
     * 预估时间
     */
    @Expose
    public int duration;

    @Expose
    public List<LatLng> latLngs;

    /**
     * @param index 序号
     * @param distance 距离
     * @param duration 预估时间
     * @param steps 路径规划方案内行驶的step集合
     */
    public Line(int index,int distance,int duration,List<DrivingRouteLine.DrivingStep> steps,List<RouteNode> startVsTerminalnodes) {
        this.index = index;
        this.distance = distance;
        this.duration = duration;
        // The list is always created, so it is empty rather than null when steps is null or every
        // step has null waypoints.
        latLngs = new ArrayList<LatLng>();
        if (steps != null) {
            // count runs across all steps and is not reset per step. For example, a 4-point step
            // uses counts 1 to 4 and keeps indices 0, 2 and 3. A following 3-point step uses
            // counts 5 to 7 and keeps all three, index 1 because of count 6. A one-point step adds
            // its point once.
            int count = 1;
            for (DrivingRouteLine.DrivingStep node : steps) {
                List<com.baidu.mapapi.model.LatLng> routeNodes = node.getWayPoints();
                if(routeNodes == null) continue;
                int pointIndex = 0;
                for (com.baidu.mapapi.model.LatLng item : routeNodes) {
                    // 保留每段的首尾点，其余每三个点取一个
                    if(pointIndex == 0 || pointIndex == routeNodes.size()-1 || count % 3 == 0)
                        latLngs.add(new LatLng(item.latitude, item.longitude));
                    pointIndex++;
                    count++;
                }
            }
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(List<LatLng> latLngs) {
        this.latLngs = latLngs;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 取点的步数
     * @param size 点集合的总大小
     * @param distance 总距离
     */
    int throwStep(int size,int distance) {
        // For 100 points or more the step is size divided by 100 with integer division, so 250
        // gives 2 and 1500 gives 15; below 100 it stays 1.
        int step = 1;
        if(size >= 100 && size < 1000)
            step = size / 100;
        else if(size >= 1000)
            step = size / 100;
        return step;
    }
}
