/*
 * Request parameters for a paged fetch tied to an attraction and an itinerary: a WeiboId, a page
 * size, a since-time string, a LoadOrRefresh code and an isActivity flag. Every field is public
 * and also has accessors, so callers may set it either way.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class AttractionRequestViewModel extends BaseParamsModel {
    @Expose
    public String AttractionId;
    @Expose
    public long WeiboId;
    @Expose
    public short LoadOrRefresh;
    @Expose
    public int PageSize;
    @Expose
    public String SinceDateTime;

    @Expose
    public String ItineraryId;

    /**
     * Boxed Boolean: left null it is dropped by Gson's default null handling, unlike the primitive
     * fields.
     */
    @Expose
    public Boolean isActivity;

    public Boolean getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(Boolean isActivity) {
        this.isActivity = isActivity;
    }

    public void setAttractionId(String attractionId) {
        this.AttractionId = attractionId;
    }

    public String getAttractionId() {
        return this.AttractionId;
    }

    public void setWeiboId(long weiboId) {
        this.WeiboId = weiboId;
    }

    public long getWeiboId() {
        return this.WeiboId;
    }

    public void setLoadOrRefresh(short loadOrRefresh) {
        this.LoadOrRefresh = loadOrRefresh;
    }

    public short getLoadOrRefresh() {
        return this.LoadOrRefresh;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

    public int getPageSize() {
        return this.PageSize;
    }

    public void setSinceDateTime(String sinceDateTime) {
        this.SinceDateTime = sinceDateTime;
    }

    public String getSinceDateTime() {
        return this.SinceDateTime;
    }

    public void setItineraryId(String itineraryId) {
        this.ItineraryId = itineraryId;
    }

    public String getItineraryId() {
        return this.ItineraryId;
    }
}
