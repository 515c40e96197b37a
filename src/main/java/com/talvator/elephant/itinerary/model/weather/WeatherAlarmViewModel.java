/*
 * Wraps a list of weather alarms so the list can be passed whole as a Parcelable or a
 * Serializable. The list is the only state: writeToParcel writes it with writeList, and CREATOR
 * reads it back into a new ArrayList, using the WeatherAlarm class loader to rebuild each element.
 */
package com.talvator.elephant.itinerary.model.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherAlarmViewModel implements Serializable, Parcelable {

    @Expose
    private List<WeatherAlarm> WeatherAlarmList;

    public List<WeatherAlarm> getWeatherAlarmList() {
        return WeatherAlarmList;
    }

    public void setWeatherAlarmList(List<WeatherAlarm> weatherAlarmList) {
        WeatherAlarmList = weatherAlarmList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WeatherAlarmViewModel> CREATOR = new Creator<WeatherAlarmViewModel>() {
        @Override
        public WeatherAlarmViewModel createFromParcel(Parcel source) {
            WeatherAlarmViewModel weatherAlarmViewModel=new WeatherAlarmViewModel();
            // readList appends, so the target list is created empty first.
            List<WeatherAlarm> weatherAlarms=new ArrayList<WeatherAlarm>();
            source.readList(weatherAlarms,WeatherAlarm.class.getClassLoader());
            weatherAlarmViewModel.WeatherAlarmList=weatherAlarms;
            return weatherAlarmViewModel;
        }

        @Override
        public WeatherAlarmViewModel[] newArray(int size) {
            return new WeatherAlarmViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(WeatherAlarmList);
    }
}
