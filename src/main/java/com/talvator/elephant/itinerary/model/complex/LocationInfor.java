/*
 * Describes a POI location by city, coordinate and place name, and can be passed between Android
 * components as a Parcelable or stored as a Serializable. writeToParcel and the CREATOR handle the
 * three fields in one fixed order. Equality compares all three fields null-safely, while the hash
 * uses only name and city.
 */
package com.talvator.elephant.itinerary.model.complex;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.CoordinateModel;

import java.io.Serializable;

/**
 * <p/>
 * POI定位信息
 * <p/>
 */
public class LocationInfor implements Parcelable, Serializable {

    @Expose
    private String City;

    /**
     * POI所属城市名称
     */
    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }


    @Expose
    private CoordinateModel LocationCoordinate;

    /**
     * POI所在地理坐标模型
     */
    public CoordinateModel getLocationCoordinate() {
        return LocationCoordinate;
    }

    public void setLocationCoordinate(CoordinateModel locationCoordinate) {
        this.LocationCoordinate = locationCoordinate;
    }


    @Expose
    private String LocationName;

    /**
     * 获得POI的位置名称字符串
     */
    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        this.LocationName = locationName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order city, coordinate, name must match the reads in createFromParcel, because a
        // Parcel has no field names; swapping two writes would load the wrong values.
        dest.writeString(this.City);
        dest.writeSerializable(this.LocationCoordinate);
        dest.writeString(this.LocationName);
    }

    public static final Creator CREATOR = new Creator() {
        public LocationInfor createFromParcel(Parcel source) {
            LocationInfor locationInfor = new LocationInfor();
            locationInfor.City = source.readString();
            // The coordinate travels as a Java-serialised object, so this cast relies on
            // writeToParcel having stored a CoordinateModel in this slot.
            locationInfor.LocationCoordinate = (CoordinateModel) source.readSerializable();
            locationInfor.LocationName=source.readString();
            return locationInfor;
        }

        public Object[] newArray(int size) {
            return new LocationInfor[size];
        }
    };


    // 重写equals方法
    public boolean equals(Object obj) {
        boolean isEquale = false;
        // A null or foreign-typed argument fails instanceof, so equals returns false for it.
        if (obj instanceof LocationInfor) {
            LocationInfor c = (LocationInfor) obj;
            // Name, city and coordinate may each be null; all three must match.
            if (fieldEquals(c.getLocationName(), this.getLocationName())
                    && fieldEquals(c.getCity(), this.getCity())
                    && fieldEquals(c.getLocationCoordinate(), this.getLocationCoordinate())) {
                isEquale = true;
            } else {
                isEquale = false;
            }
        }

        return isEquale;
    }

    @Override
    public int hashCode() {
        // The coordinate is left out, which still agrees with equals because equal objects share
        // name and city. Two places with the same name and city but different coordinates get the
        // same hash yet are unequal.
        int result = LocationName == null ? 0 : LocationName.hashCode();
        result = 31 * result + (City == null ? 0 : City.hashCode());
        return result;
    }

    private static boolean fieldEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
