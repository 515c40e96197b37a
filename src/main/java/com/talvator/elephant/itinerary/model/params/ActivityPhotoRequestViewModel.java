/*
 * Request body for an activity's photos: it names the album, itinerary and activity, gives a start
 * time string, and lists the photo items. URL, method and headers come from BaseParamsModel, whose
 * fields are not @Expose and so stay out of the body when Gson honours that annotation.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ActivityPhotoRequestViewModel extends BaseParamsModel implements Serializable {
    @Expose
    private String ActivityAlbumId;
    @Expose
    private String ItineraryId;
    @Expose
    private String ActivityId;
    @Expose
    private String StartTime;
    /**
     * setPhotoItemList keeps the caller's list itself, so changes made to that list before sending
     * still reach the request; a null list is kept as null.
     */
    @Expose
    private List<PhotoItemParamsModel> PhotoItemList;

    public String getActivityAlbumId() {
        return ActivityAlbumId;
    }

    public void setActivityAlbumId(String activityAlbumId) {
        ActivityAlbumId = activityAlbumId;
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

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public List<PhotoItemParamsModel> getPhotoItemList() {
        return PhotoItemList;
    }

    public void setPhotoItemList(List<PhotoItemParamsModel> photoItemList) {
        PhotoItemList = photoItemList;
    }
}
