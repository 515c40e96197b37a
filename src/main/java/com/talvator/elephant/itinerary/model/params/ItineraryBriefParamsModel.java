/*
 * Request body for a page of itinerary briefs, carrying a city, a page index, a page size, a
 * LoadMore flag and an itinerary id.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class ItineraryBriefParamsModel extends BaseParamsModel {
    @Expose
    private String City;
    @Expose
    private boolean LoadMore;

    /**
     * pageIndex is lower camel case while the other exposed names start upper case, so its key
     * differs in style.
     */
    @Expose
    private int pageIndex;

    @Expose
    private String ItineraryId;

    @Expose
    private int PageSize;

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public boolean isLoadMore() {
        return LoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        LoadMore = loadMore;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public int getPageSize() {
        return PageSize;
    }

    /**
     * The parameter is named itemCount, but it sets PageSize directly.
     */
    public void setPageSize(int itemCount) {
        PageSize = itemCount;
    }
}
