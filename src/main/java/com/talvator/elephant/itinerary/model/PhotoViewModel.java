/*
 * Describes one photo: address, album and photo IDs, time strings, description, location, name and
 * URL. Gson can map the @Expose fields, and Android components can pass the object as a
 * Parcelable. For that, writeToParcel and CREATOR must agree field by field.
 */
package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PhotoViewModel implements Serializable,Parcelable{

    public PhotoViewModel() {
    }
    @Expose
    private String Address;

    @Expose
    private long AlbumId;
    @Expose
    private String CreateTimeString;
    @Expose
    private String Description;
    @Expose
    private long Id;
    @Expose
    private String LastModifyTimeString;
    @Expose
    private CoordinateModel LocationCoordinate;
    @Expose
    private String Name;
    @Expose
    private String Url;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public long getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(long albumId) {
        this.AlbumId = albumId;
    }

    public String getCreateTimeString() {
        return CreateTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.CreateTimeString = createTimeString;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public String getLastModifyTimeString() {
        return LastModifyTimeString;
    }

    public void setLastModifyTimeString(String lastModifyTimeString) {
        this.LastModifyTimeString = lastModifyTimeString;
    }

    public CoordinateModel getLocationCoordinate() {
        return LocationCoordinate;
    }

    public void setLocationCoordinate(CoordinateModel locationCoordinate) {
        this.LocationCoordinate = locationCoordinate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order: strings, two longs and one serializable.
     * createFromParcel must read them in that same order. Adding or moving a field means changing
     * both methods at the same position, or every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Address);
        dest.writeLong(AlbumId);
        dest.writeString(CreateTimeString);
        dest.writeString(Description);
        dest.writeLong(Id);
        dest.writeString(LastModifyTimeString);
        // The coordinate goes through Java serialization inside the parcel, so the reader gets a
        // new CoordinateModel instance rather than the same object.
        dest.writeSerializable(LocationCoordinate);
        dest.writeString(Name);
        dest.writeString(Url);
    }

    /**
     * Rebuilds a photo by creating an empty instance and assigning each private field directly,
     * which works because the anonymous creator is nested inside the class.
     */
    public static final Parcelable.Creator<PhotoViewModel> CREATOR = new Creator<PhotoViewModel>() {
        public PhotoViewModel[] newArray(int size) {
            return new PhotoViewModel[size];
        }

        @Override
        public PhotoViewModel createFromParcel(Parcel source) {
            PhotoViewModel pm = new PhotoViewModel();
            pm.Address = source.readString();
            pm.AlbumId = source.readLong();
            pm.CreateTimeString = source.readString();
            pm.Description = source.readString();
            pm.Id = source.readLong();
            pm.LastModifyTimeString = source.readString();
            // The cast expects the deserialized object to be a CoordinateModel; a parcel read out
            // of step with the writer fails here with a ClassCastException.
            pm.LocationCoordinate = (CoordinateModel) source.readSerializable();
            pm.Name = source.readString();
            pm.Url = source.readString();
            return pm;
        }
    };
}
