/*
 * Gathers itinerary search criteria into a parameter object for Gson: keyword, tag, season,
 * minimum and maximum price, hot city, begin and end day, paging and a category. The constructor
 * aims a new instance at the SearchItinerary URL with the POST method, so callers only fill in the
 * criteria. It differs from ProductParamsModel in adding MinPrice and MaxPrice and in keeping most
 * of its fields private.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.model.enums.Method;

import java.io.Serializable;

public class SearchParamsModel extends BaseParamsModel implements Serializable {
    @Expose
    private String Key;

    @Expose
    private String Tag;

    @Expose
    private String Season;

    /**
     * MinPrice, MaxPrice and HotCity are public, so they can be set directly as well as through
     * their setters. Nothing here checks that MinPrice is not above MaxPrice.
     */
    @Expose
    public int MinPrice;

    @Expose
    public int MaxPrice;

    @Expose
    public String HotCity;

    @Expose
    private int BeginDay;

    @Expose
    private int EndDay;

    @Expose
    private int PageSize;

    @Expose
    private int PageIndex;

    @Expose
    private short Categroy;

    public int getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(int minPrice) {
        MinPrice = minPrice;
    }

    /**
     * The int field is widened to float on return, so a stored 500 comes back as 500.0f, while
     * setMaxPrice still takes an int.
     */
    public float getMaxPrice() {
        return MaxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        MaxPrice = maxPrice;
    }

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

    public int getBeginDay() {
        return BeginDay;
    }

    public void setBeginDay(int beginDay) {
        BeginDay = beginDay;
    }

    public int getEndDay() {
        return EndDay;
    }

    public void setEndDay(int endDay) {
        EndDay = endDay;
    }

    public String getHotCity() {
        return HotCity;
    }

    public void setHotCity(String hotCity) {
        HotCity = hotCity;
    }

    /**
     * Fixes the endpoint and method at construction. The criteria start at Java defaults, null for
     * strings and zero for numbers, until they are set.
     */
    public SearchParamsModel() {
        setBaseUrl(TalvatorConfigurationSetting.SearchItinerary);
        setMethod(Method.Post);
    }
}
