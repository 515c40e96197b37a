/*
 * Holds a travel summary for one place: its name, a list of weather details and a distance,
 * exposed to Gson under the capitalized field names.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.weather.WeatherDetailModel;

import java.util.List;

/**
 * 旅行概览Model
 *
 */
public class TravelSummaryModel {

	@Expose
	private String AddresssName;

	@Expose
	private List<WeatherDetailModel> Weathers;

	/**
	 * Stored as a long with no unit recorded here; a JSON result that lacks this key leaves it at
	 * 0.
	 */
	@Expose
	private long Distance;


	/**
	 * 地点
	 */
	public String getAddresssName() {
		return AddresssName;
	}
	public void setAddresssName(String addresssName) {
		AddresssName = addresssName;
	}
	//天气
	public List<WeatherDetailModel> getWeathers() {
		return Weathers;
	}
	public void setWeathers(List<WeatherDetailModel> weathers) {
		Weathers = weathers;
	}


    public long getDistance() {
        return Distance;
    }
    public void setDistance(long distance) {
        Distance = distance;
    }
}
