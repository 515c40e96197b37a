/*
 * Gathers weather for one area id: a list of index entries, the live reading, a normal-weather
 * part and a list of alarms. Gson fills it from JSON, and it can be passed as a Parcelable, with
 * writeToParcel and CREATOR moving the five parts in the same fixed order. The lists go through
 * writeList and readList, while the two single objects go through Java serialization inside the
 * parcel.
 */
package com.talvator.elephant.itinerary.model.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartWeatherViewModel implements Serializable, Parcelable {

    @Expose
    public int AreaId;
    @Expose
    public List<SmartIndexWeatherViewModel> IndexWeathers;
    @Expose
    public SmartDynamicWeatherViewModel DynamicWeather;
    @Expose
    public SmartNormalWeatherViewModel NormalWeather;
    @Expose
    public List<WeatherAlarm> AlarmWeathers;

    public List<WeatherAlarm> getAlarmWeathers() {
        return AlarmWeathers;
    }

    public void setAlarmWeathers(List<WeatherAlarm> alarmWeathers) {
        AlarmWeathers = alarmWeathers;
    }

    public List<SmartIndexWeatherViewModel> getIndexWeathers() {
        return IndexWeathers;
    }

    public void setIndexWeathers(List<SmartIndexWeatherViewModel> indexWeathers) {
        IndexWeathers = indexWeathers;
    }

    public SmartDynamicWeatherViewModel getDynamicWeather() {
        return DynamicWeather;
    }

    public void setDynamicWeather(SmartDynamicWeatherViewModel dynamicWeather) {
        DynamicWeather = dynamicWeather;
    }

    public SmartNormalWeatherViewModel getNormalWeather() {
        return NormalWeather;
    }

    public void setNormalWeather(SmartNormalWeatherViewModel normalWeather) {
        NormalWeather = normalWeather;
    }

    public int getAreaId() {
        return AreaId;
    }

    public void setAreaId(int areaId) {
        AreaId = areaId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads AreaId, the index list, the live reading, the normal-weather part and the alarm list,
     * the exact order writeToParcel writes them; changing one side alone shifts every later read.
     */
    public static final Parcelable.Creator<SmartWeatherViewModel> CREATOR = new Creator<SmartWeatherViewModel>() {
        @Override
        public SmartWeatherViewModel createFromParcel(Parcel source) {
            SmartWeatherViewModel smartWeatherViewModel=new SmartWeatherViewModel();
            smartWeatherViewModel.AreaId=source.readInt();
            // readList fills an existing list, so a new ArrayList is supplied here and again for
            // the alarms.
            List<SmartIndexWeatherViewModel> smartIndexWeatherViewModelList=new ArrayList<SmartIndexWeatherViewModel>();
            source.readList(smartIndexWeatherViewModelList, SmartIndexWeatherViewModel.class.getClassLoader());
            smartWeatherViewModel.IndexWeathers=smartIndexWeatherViewModelList;
            // readSerializable returns Object, so these casts rely on writeToParcel having written
            // the two objects in this order.
            smartWeatherViewModel.DynamicWeather=(SmartDynamicWeatherViewModel) source.readSerializable();
            smartWeatherViewModel.NormalWeather=(SmartNormalWeatherViewModel)source.readSerializable();
            List<WeatherAlarm> weatherAlarmList=new ArrayList<WeatherAlarm>();
            source.readList(weatherAlarmList, WeatherAlarm.class.getClassLoader());
            smartWeatherViewModel.AlarmWeathers=weatherAlarmList;
            return smartWeatherViewModel;
        }

        @Override
        public SmartWeatherViewModel[] newArray(int size) {
            return new SmartWeatherViewModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(AreaId);
        dest.writeList(IndexWeathers);
        // writeSerializable takes a Serializable, so both single objects must implement it, and
        // their whole object graphs are copied by Java serialization.
        dest.writeSerializable(DynamicWeather);
        dest.writeSerializable(NormalWeather);
        dest.writeList(AlarmWeathers);
    }
}
