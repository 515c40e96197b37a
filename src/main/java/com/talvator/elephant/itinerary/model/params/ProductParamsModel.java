/*
 * Gathers product search criteria into a parameter object for Gson: key, tag, season, hot city,
 * begin and end day, paging and a category. The constructor aims a new instance at the
 * SearchTourism URL from TalvatorConfigurationSetting with the POST method, so callers only fill
 * in the criteria. The fields are public and also have getters and setters, so either route reads
 * and changes the same values.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.model.enums.Method;

import java.io.Serializable;

public class ProductParamsModel extends BaseParamsModel implements Serializable {

    @Expose
    public String Key;

    @Expose
    public String Tag;

    @Expose
    public String Season;

    @Expose
    public int BeginDay;

    @Expose
    public String HotCity;

    @Expose
    public int EndDay;

    /**
     * PageSize and PageIndex together select which page of results is asked for. This class does
     * not check their ranges.
     */
    @Expose
    public int PageSize;

    @Expose
    public int PageIndex;

    @Expose
    public short Categroy;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getSeason() {
        return Season;
    }

    public void setSeason(String season) {
        Season = season;
    }

    public int getBeginDay() {
        return BeginDay;
    }

    public void setBeginDay(int beginDay) {
        BeginDay = beginDay;
    }

    public String getHotCity() {
        return HotCity;
    }

    public void setHotCity(String hotCity) {
        HotCity = hotCity;
    }

    public int getEndDay() {
        return EndDay;
    }

    public void setEndDay(int endDay) {
        EndDay = endDay;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public short getCategroy() {
        return Categroy;
    }

    public void setCategroy(short categroy) {
        Categroy = categroy;
    }

    /**
     * Sets the inherited base URL and method before any criteria are filled in, so a newly built
     * instance already carries its endpoint and method.
     */
    public ProductParamsModel() {
        setBaseUrl(TalvatorConfigurationSetting.SearchTourism);
        setMethod(Method.Post);
    }
}
