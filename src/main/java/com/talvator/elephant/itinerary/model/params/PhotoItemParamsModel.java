/*
 * Carries one photo's category, address, album and item ids, description, guid, location, name and
 * URL as a parameter object. Gson can serialize it through its Expose-marked fields, and Android
 * can pass it between components as a Parcelable. writeToParcel and CREATOR.createFromParcel form
 * a pair: they must write and read the nine fields in the same order and with matching types,
 * because a Parcel stores no field names. PhotoParamsModel parcels a list of these items, so this
 * CREATOR is also what rebuilds each element of that list.
 */
package com.talvator.elephant.itinerary.model.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.enums.PhotoCategory;

import java.io.Serializable;

public class PhotoItemParamsModel extends BaseParamsModel implements Serializable, Parcelable {

    @Expose
    private PhotoCategory PhotoCategory;
    @Expose
    private String Address;
    @Expose
    private long AlbumId;
    @Expose
    private String Description;
    @Expose
    private String Guid;
    @Expose
    private long Id;
    @Expose
    private CoordinateModel LocationCoordinate;
    @Expose
    private String Name;
    @Expose
    private String Url;

    public PhotoCategory getPhotoCategory() {
        return PhotoCategory;
    }

    public void setPhotoCategory(PhotoCategory photoCategory) {
        PhotoCategory = photoCategory;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public long getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(long albumId) {
        AlbumId = albumId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public CoordinateModel getLocationCoordinate() {
        return LocationCoordinate;
    }

    public void setLocationCoordinate(CoordinateModel locationCoordinate) {
        LocationCoordinate = locationCoordinate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. PhotoCategory is written last even though it is
        // declared first, and createFromParcel must keep that order; adding or moving a field on
        // one side only shifts every later read.
        dest.writeString(Address);
        dest.writeLong(AlbumId);
        dest.writeString(Description);
        dest.writeString(Guid);
        dest.writeLong(Id);
        // CoordinateModel goes through Java serialization, so it has to stay Serializable for this
        // call to compile.
        dest.writeSerializable(LocationCoordinate);
        dest.writeString(Name);
        dest.writeString(Url);
        dest.writeSerializable(PhotoCategory);
    }

    /**
     * Android finds this static field by name to rebuild instances. It starts from the default
     * constructor, so the nine fields written above are the only ones restored from the parcel.
     */
    public static final Creator<PhotoItemParamsModel> CREATOR = new Creator<PhotoItemParamsModel>() {

        @Override
        public PhotoItemParamsModel createFromParcel(Parcel source) {
            PhotoItemParamsModel photoItemViewModel = new PhotoItemParamsModel();
            photoItemViewModel.Address = source.readString();
            photoItemViewModel.AlbumId = source.readLong();
            photoItemViewModel.Description = source.readString();
            photoItemViewModel.Guid = source.readString();
            photoItemViewModel.Id = source.readLong();
            // These casts rely on the matching writeSerializable calls. Reading out of order would
            // misread the data or fail with a ClassCastException.
            photoItemViewModel.LocationCoordinate = (CoordinateModel) source.readSerializable();
            photoItemViewModel.Name = source.readString();
            photoItemViewModel.Url = source.readString();
            photoItemViewModel.PhotoCategory = (PhotoCategory)source.readSerializable();
            return photoItemViewModel;
        }

        @Override
        public PhotoItemParamsModel[] newArray(int size) {
            return new PhotoItemParamsModel[size];
        }
    };
}
