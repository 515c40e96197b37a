/*
 * Declares lists of hot city names for tourism and itineraries, plus province data.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.CityProvinceModel;

import java.util.List;

public interface HotCityLab {
    /**
     * 获取领队热门城市列表
     */
    List<String> gainTourismHotCity();

    /**
     * This overload and the no-argument one below are separate abstract methods, so every
     * implementation must supply both.
     */
    List<String> gainItineraryHotCity(boolean showOverSeas);

    List<String> gainItineraryHotCity();

    List<CityProvinceModel> getProvinceInfo();

}
