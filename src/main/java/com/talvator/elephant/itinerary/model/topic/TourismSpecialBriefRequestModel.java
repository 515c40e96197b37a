/*
 * Holds the paging and filter values sent to request a page of brief entries: page index and size,
 * a creation time, a load-or-refresh flag and a city, on top of whatever BaseParamsModel carries.
 */
package com.talvator.elephant.itinerary.model.topic;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;

public class TourismSpecialBriefRequestModel extends BaseParamsModel {

    /**
     * Gson reads and writes exposed fields by reflection, so the private PageIndex is serialized
     * just like the public fields.
     */
    @Expose
    private int PageIndex;
    @Expose
    public int PageSize;
    @Expose
    public String CreateTime;
    @Expose
    public Boolean LoadOrRefresh;
    @Expose
    public String City;

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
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

    public Boolean getLoadOrRefresh() {
        return LoadOrRefresh;
    }

    public void setLoadOrRefresh(Boolean loadOrRefresh) {
        LoadOrRefresh = loadOrRefresh;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }
}
