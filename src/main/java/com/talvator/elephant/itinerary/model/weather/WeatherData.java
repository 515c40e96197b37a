/*
 * Pairs an account string with a list of WeatherManageModel entries, both exposed to Gson; the
 * class itself implements neither Parcelable nor Serializable.
 */
package com.talvator.elephant.itinerary.model.weather;

import com.google.gson.annotations.Expose;

import java.util.List;

public class WeatherData {
    @Expose
    private String account;
    @Expose
    private List<WeatherManageModel> weathers;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public List<WeatherManageModel> getWeathers() {
        return weathers;
    }

    public void setWeathers(List<WeatherManageModel> mWeathers) {
        weathers = mWeathers;
    }

}
