/*
 * Describes one candidate stop, as listed in SearchModel. Twelve exposed fields cover the place,
 * its "lat,lng" point, category, content, stay lengths and distance. Three unexposed fields hold
 * list state. Gson fills the exposed part; Index, Include and Expand change only through their
 * setters and start at 0 and false. No method here checks or links any values, so every
 * consistency rule is up to callers.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

/**
 * A destination to add to a plan. Point is "lat,lng"; Distance is text, DistanceNum metres.
 */
public class AroundScheduleResultModel {
    @Expose
    private String Place;
    @Expose
    private String Point;
    @Expose
    private String SeqId;
    @Expose
    private String CategoryId;
    @Expose
    private String Address;
    @Expose
    private String Content;
    @Expose
    private int Days;
    /**
     * Nothing here enforces MinDuration <= Duration <= MaxDuration; a reply outside that range is
     * stored as given.
     */
    @Expose
    private int Duration;
    @Expose
    private int MinDuration;
    @Expose
    private int MaxDuration;
    /**
     * Distance and DistanceNum are separate fields, and setDistanceNum does not update the text. A
     * caller changing one must also change the other.
     */
    @Expose
    private String Distance;
    @Expose
    private int DistanceNum;
    private int Index;
    private boolean Include;
    private boolean Expand;

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getSeqId() {
        return SeqId;
    }

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public int getMinDuration() {
        return MinDuration;
    }

    public void setMinDuration(int minDuration) {
        MinDuration = minDuration;
    }

    public int getMaxDuration() {
        return MaxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        MaxDuration = maxDuration;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public int getDistanceNum() {
        return DistanceNum;
    }

    public void setDistanceNum(int distanceNum) {
        DistanceNum = distanceNum;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public boolean isInclude() {
        return Include;
    }

    public void setInclude(boolean include) {
        Include = include;
    }

    public boolean isExpand() {
        return Expand;
    }

    public void setExpand(boolean expand) {
        Expand = expand;
    }
}
