/*
 * Request body for one page of an itinerary's comments, paged by a page size and a CreateTime
 * string, with a LoadingOrRefresh flag.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class GetItineraryCommentRequestParamsModel extends BaseParamsModel {
    @Expose
    private String ItineraryId;
    @Expose
    private int PageSize;
    @Expose
    private String CreateTime;
    /**
     * Primitive fields default to 0 and false, so an unset page size is sent as 0 and an unset
     * flag as false.
     */
    @Expose
    private boolean LoadingOrRefresh;

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public boolean isLoadingOrRefresh() {
        return LoadingOrRefresh;
    }

    public void setLoadingOrRefresh(boolean loadingOrRefresh) {
        LoadingOrRefresh = loadingOrRefresh;
    }
}
