/*
 * Describes one leg of travel between two places: numeric distance and duration, the route as a
 * list of SchedulePlacePoint, a string of endpoint points, and an int WayCode. Accessors pass
 * values straight through. The type implements Serializable so that ScheduleItem can carry it.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class TrafficViewModel implements Serializable {

    /**
     * 起始地与目的地之间的距离
     */
    @Expose
    private double Distance;
    /**
     * 起始地与目的地之间的时间
     */
    @Expose
    private double Duration;
    /**
     * 途径线路中的点列表
     */
    @Expose
    private List<SchedulePlacePoint> Line;
    /**
     * 起始地和目的地的经纬度点
     */
    @Expose
    private String Points;

    /**
     * WayCode is a raw int. TrafficWay lists indexes 0 to 3, but nothing here converts to it or
     * checks the range, so any int is stored.
     */
    @Expose
    private int WayCode;

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public double getDuration() {
        return Duration;
    }

    public void setDuration(double duration) {
        Duration = duration;
    }

    public List<SchedulePlacePoint> getLine() {
        return Line;
    }

    public void setLine(List<SchedulePlacePoint> line) {
        Line = line;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }

    public int getWayCode() {
        return WayCode;
    }

    public void setWayCode(int wayCode) {
        WayCode = wayCode;
    }
}
