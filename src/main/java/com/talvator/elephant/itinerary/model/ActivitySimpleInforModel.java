/*
 * Carries the id, departure date and activity flag of one activity in private fields that Gson
 * fills through @Expose, and is Serializable so it can be passed whole.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

// 活动点地图简单信息实体类
public class ActivitySimpleInforModel implements Serializable {
    @Expose
    private String activityId;
    @Expose
    private String departureDate;
    @Expose
    private boolean isActivity;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    /**
     * The boolean field isActivity is read through isActivity() and written through setActivity();
     * it stays false until set.
     */
    public boolean isActivity() {
        return isActivity;
    }

    public void setActivity(boolean activity) {
        isActivity = activity;
    }
}
