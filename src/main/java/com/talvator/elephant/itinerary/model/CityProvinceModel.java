/*
 * Groups a province name with its list of cities and makes the pair both Serializable and
 * Parcelable. The parcel form writes the name and then the list, and CREATOR reads them back in
 * that order into a new ArrayList.
 */
package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityProvinceModel implements Serializable,Parcelable {
    @Expose
    public String Province;
    @Expose
    public List<CityViewModel> Cities;

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public List<CityViewModel> getCities() {
        return Cities;
    }

    public void setCities(List<CityViewModel> cities) {
        Cities = cities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Province);
        // writeList writes each element according to its own runtime type, so every CityViewModel
        // in the list must be a type that Parcel can write.
        dest.writeList(Cities);
    }

    public static final Parcelable.Creator<CityProvinceModel> CREATOR = new Creator<CityProvinceModel>() {
        @Override
        public CityProvinceModel createFromParcel(Parcel source) {
            CityProvinceModel mCityProvince = new CityProvinceModel();
            mCityProvince.Province = source.readString();
            // A fresh list is always supplied here, so a model rebuilt from a Parcel never has a
            // null Cities. readList needs CityViewModel's class loader to recreate the elements.
            List<CityViewModel> cities = new ArrayList<CityViewModel>();
            source.readList(cities, CityViewModel.class.getClassLoader());
            mCityProvince.Cities =cities;
            return mCityProvince;
        }

        @Override
        public CityProvinceModel[] newArray(int size) {
            return new CityProvinceModel[size];
        }
    };

}
