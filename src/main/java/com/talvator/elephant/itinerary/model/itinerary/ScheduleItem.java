/*
 * Models one day of a schedule: its date strings, a summary, origin and destination places, the
 * places visited that day, the legs between places as TrafficViewModel entries, and remarks. The
 * class computes nothing, so every value is exactly what a setter or Gson put there. All fields
 * are @Expose-marked and round-trip through Gson. The class implements Serializable, as do
 * ScheduleItemPlace and TrafficViewModel.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ScheduleItem implements Serializable {

    @Expose
    private String CurrentDaySummary;
    /**
     * Date, StringDate and JeriodDateTime are three independent strings with their own accessors.
     * None is parsed from or kept in step with the others.
     */
    @Expose
    private String Date;
    /**
     * 目的地
     */
    @Expose
    private ScheduleItemPlace Destination;
    @Expose
    private String JeriodDateTime;
    @Expose
    private String JourneyDistance;
    /**
     * 出发地
     */
    @Expose
    private ScheduleItemPlace Origin;
    /**
     * 到达出发地与目的地之间的路线
     */
    @Expose
    private List<TrafficViewModel> PlacesTraffics;
    /**
     * RealRemark is a plain string that sits next to the structured Remark object, and neither is
     * derived from the other. ScheduleRemarkViewModel.isContentEmpty is the check for whether the
     * structured remark holds any text.
     */
    @Expose
    private String RealRemark;
    @Expose
    private ScheduleRemarkViewModel Remark;
    /**
     * 当天包含的地点列表
     */
    @Expose
    private List<ScheduleItemPlace> ScheduleItemPlaces;
    /**
     * 当前日期
     */
    @Expose
    private String StringDate;
    /**
     * Distance and Duration are numbers, while JourneyDistance is a separate string. Each is
     * written by its own setter, so they can disagree.
     */
    @Expose
    private double Distance;
    @Expose
    private double Duration;
    /**
     * RoadToll is public and a String, so it can be set directly or through setRoadToll. It is
     * never parsed as a number here.
     */
    @Expose
    public String RoadToll;
    public String getRoadToll() {
        return RoadToll;
    }

    public void setRoadToll(String roadToll) {
        RoadToll = roadToll;
    }


    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getCurrentDaySummary() {
        return CurrentDaySummary;
    }

    public void setCurrentDaySummary(String currentDaySummary) {
        CurrentDaySummary = currentDaySummary;
    }

    public ScheduleItemPlace getDestination() {
        return Destination;
    }

    public void setDestination(ScheduleItemPlace destination) {
        Destination = destination;
    }

    public String getJeriodDateTime() {
        return JeriodDateTime;
    }

    public void setJeriodDateTime(String jeriodDateTime) {
        JeriodDateTime = jeriodDateTime;
    }

    public String getJourneyDistance() {
        return JourneyDistance;
    }

    public void setJourneyDistance(String journeyDistance) {
        JourneyDistance = journeyDistance;
    }

    public double getDuration() {
        return Duration;
    }

    public void setDuration(double duration) {
        Duration = duration;
    }

    public ScheduleItemPlace getOrigin() {
        return Origin;
    }

    public void setOrigin(ScheduleItemPlace origin) {
        Origin = origin;
    }

    public List<TrafficViewModel> getPlacesTraffics() {
        return PlacesTraffics;
    }

    public void setPlacesTraffics(List<TrafficViewModel> placesTraffics) {
        PlacesTraffics = placesTraffics;
    }

    public String getRealRemark() {
        return RealRemark;
    }

    public void setRealRemark(String realRemark) {
        RealRemark = realRemark;
    }

    public ScheduleRemarkViewModel getRemark() {
        return Remark;
    }

    public void setRemark(ScheduleRemarkViewModel remark) {
        Remark = remark;
    }

    /**
     * The day's place list is returned by reference, so changes a caller makes to it change this
     * item's list.
     */
    public List<ScheduleItemPlace> getScheduleItemPlaces() {
        return ScheduleItemPlaces;
    }

    public void setScheduleItemPlaces(List<ScheduleItemPlace> scheduleItemPlaces) {
        ScheduleItemPlaces = scheduleItemPlaces;
    }

    public String getStringDate() {
        return StringDate;
    }

    public void setStringDate(String stringDate) {
        StringDate = stringDate;
    }
}
