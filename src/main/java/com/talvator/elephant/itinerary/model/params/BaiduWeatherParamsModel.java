/*
 * Weather request that batches several lookup entries into one exposed list; the setter keeps the
 * caller's list itself, so later changes to it alter the request.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BaiduWeatherParamsModel extends BaseParamsModel {

    @Expose
    private List<BaiduWeatherItemParamsModel> WeatherItemList;

    public List<BaiduWeatherItemParamsModel> getWeatherItemList() {
        return WeatherItemList;
    }

    public void setWeatherItemList(List<BaiduWeatherItemParamsModel> weatherItemList) {
        WeatherItemList = weatherItemList;
    }
}
