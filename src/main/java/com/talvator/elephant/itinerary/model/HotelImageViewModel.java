package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class HotelImageViewModel implements  Parcelable, Serializable {

    @Expose
    public String ImageCategory;

    @Expose
    public String ImageDescription;

    @Expose
    public String ImageUrl;

    public String getImageCategory() {
        return ImageCategory;
    }

    public void setImageCategory(String imageCategory) {
        ImageCategory = imageCategory;
    }

    public String getImageDescription() {
        return ImageDescription;
    }

    public void setImageDescription(String imageDescription) {
        ImageDescription = imageDescription;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int position) {
        dest.writeString(ImageCategory);
        dest.writeString(ImageDescription);
        dest.writeString(ImageUrl);
    }
    public static final Parcelable.Creator<HotelImageViewModel> CREATOR = new Parcelable.Creator<HotelImageViewModel>() {
        @Override
        public HotelImageViewModel[] newArray(int size) {
            return new HotelImageViewModel[size];
        }
        @Override
        public HotelImageViewModel createFromParcel(Parcel source) {
            // Reading in the same order as writeToParcel keeps each string in its own field. A
            // null written with writeString comes back as null.
            HotelImageViewModel imageViewModel=new HotelImageViewModel();
            imageViewModel.ImageCategory=source.readString();
            imageViewModel.ImageDescription=source.readString();
            imageViewModel.ImageUrl=source.readString();
            return imageViewModel;
        }
    };
}
