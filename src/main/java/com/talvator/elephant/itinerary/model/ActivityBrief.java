/*
 * Holds one activity's ids, name and stage list as read by Gson, plus a list of dates and a status
 * flag that the app fills itself.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ActivityBrief {
    @Expose
    public String ActivityId;
    @Expose
    public String ItineraryId;
    @Expose
    public String ItemName;
    @Expose
    public List<ActivityStageBrief> StageBriefs;// 轮次信息
    public List<ActivityDateModel> listDate;
    /**
     * Status starts as false, so getStatus returns false, not null, until setStatus changes it;
     * setStatus(null) can still make it null.
     */
    public Boolean Status=false;// 默认false
    public List<ActivityStageBrief> getStageBriefs() {
        return StageBriefs;
    }

    public void setStageBriefs(List<ActivityStageBrief> stageBriefs) {
        this.StageBriefs = stageBriefs;
    }

    public List<ActivityDateModel> getListDate() {
        return listDate;
    }
    public void setListDate(List<ActivityDateModel> listDate) {
        this.listDate = listDate;
    }
    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }


    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

}
