/*
 * Holds the weather for one city on one date as a list of WeatherDetailModel entries, filled by
 * Gson and passed between components as a Parcelable. writeToParcel writes the city, then the
 * date, then the list, and CREATOR reads them back in that same order. WeatherData groups several
 * of these under an account.
 */
package com.talvator.elephant.itinerary.model.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class WeatherManageModel implements Parcelable {

    @Expose
    private String CurrentCity;
    @Expose
    private String CurrentDate;
    @Expose
    private List<WeatherDetailModel> WeatherDetailModelList;

    public List<WeatherDetailModel> getWeatherDetailModelList() {
        return WeatherDetailModelList;
    }

    public void setWeatherDetailModelList(List<WeatherDetailModel> weatherDetailModelList) {
        WeatherDetailModelList = weatherDetailModelList;
    }

    public String getCurrentCity() {
        return CurrentCity;
    }

    public void setCurrentCity(String currentCity) {
        CurrentCity = currentCity;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads the city, then the date, then the list; swapping the two string reads would quietly
     * exchange city and date, since both are strings.
     */
    public static final Parcelable.Creator<WeatherManageModel> CREATOR = new Parcelable.Creator<WeatherManageModel>() {
        @Override
        public WeatherManageModel createFromParcel(Parcel source) {
            WeatherManageModel wmm=new WeatherManageModel();
            wmm.CurrentCity=source.readString();
            wmm.CurrentDate=source.readString();
            // readList appends into an existing list, so the field gets a new ArrayList first, and
            // the WeatherDetailModel class loader lets the Parcel rebuild each element.
            wmm.WeatherDetailModelList=new ArrayList<>();
            source.readList(wmm.WeatherDetailModelList,WeatherDetailModel.class.getClassLoader());
            return wmm;
        }

        @Override
        public WeatherManageModel[] newArray(int size) {
            return new WeatherManageModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CurrentCity);
        dest.writeString(CurrentDate);
        dest.writeList(WeatherDetailModelList);
    }
}
