/*
 * Holds one album's data as Gson-exposed fields with plain getters and setters, and adds Android
 * Parcelable support so an album can be put into a Parcel. writeToParcel and
 * CREATOR.createFromParcel form a pair: the first writes the seven strings and then the image
 * count, and the second builds a fresh object and reads them back in the same order. The class
 * also implements Serializable, so Java serialization can carry it as well.
 */
package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;

import java.io.Serializable;

public class AlbumViewModel extends BaseParamsModel implements Serializable, Parcelable {
    @Expose
    private String Cover;
    @Expose
    private String CreateTimeString;
    @Expose
    private String Description;
    @Expose
    private String Id;
    @Expose
    private String ItineraryId;
    @Expose
    private String LastModifyTimeString;
    @Expose
    private String Name;
    /**
     * ImageCount is a primitive int, so a Gson parse that lacks this key leaves it at 0 rather
     * than null.
     */
    @Expose
    private int ImageCount;


    public void setCover(String Cover){
        this.Cover = Cover;
    }
    public String getCover(){
        return this.Cover;
    }
    public void setCreateTimeString(String CreateTimeString){
        this.CreateTimeString = CreateTimeString;
    }
    public String getCreateTimeString(){
        return this.CreateTimeString;
    }
    public void setDescription(String Description){
        this.Description = Description;
    }
    public String getDescription(){
        return this.Description;
    }
    public void setId(String Id){
        this.Id = Id;
    }
    public String getId(){
        return this.Id;
    }
    public void setItineraryId(String ItineraryId){
        this.ItineraryId = ItineraryId;
    }
    public String getItineraryId(){
        return this.ItineraryId;
    }
    public void setLastModifyTimeString(String LastModifyTimeString){
        this.LastModifyTimeString = LastModifyTimeString;
    }
    public String getLastModifyTimeString(){
        return this.LastModifyTimeString;
    }
    public void setName(String Name){
        this.Name = Name;
    }
    public String getName(){
        return this.Name;
    }
    public void setImageCount(int ImageCount){
        this.ImageCount = ImageCount;
    }
    public int getImageCount(){
        return this.ImageCount;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Cover);
        dest.writeString(CreateTimeString);
        dest.writeString(Description);
        dest.writeString(Id);
        dest.writeString(ItineraryId);
        dest.writeString(LastModifyTimeString);
        dest.writeString(Name);
        dest.writeInt(ImageCount);
    }

    public static final Parcelable.Creator<AlbumViewModel> CREATOR = new Creator<AlbumViewModel>() {
        @Override
        public AlbumViewModel createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through the setters, and each read must
            // stay in the same position as its write in writeToParcel.
            AlbumViewModel albumViewModel = new AlbumViewModel();
            albumViewModel.Cover = source.readString();
            albumViewModel.CreateTimeString = source.readString();
            albumViewModel.Description = source.readString();
            albumViewModel.Id = source.readString();
            albumViewModel.ItineraryId = source.readString();
            albumViewModel.LastModifyTimeString = source.readString();
            albumViewModel.Name = source.readString();
            albumViewModel.ImageCount = source.readInt();
            return albumViewModel;
        }

        @Override
        public AlbumViewModel[] newArray(int size) {
            return new AlbumViewModel[size];
        }
    };
}
