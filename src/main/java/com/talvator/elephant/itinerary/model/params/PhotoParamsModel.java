/*
 * Groups a list of photo items under an album id and an itinerary id as one parameter object, used
 * by Gson through its Expose-marked fields and by Android as a Parcelable. The parcel holds the
 * album id, then the itinerary id, then the list, and each item in the list is parcelled through
 * PhotoItemParamsModel's own CREATOR.
 */
package com.talvator.elephant.itinerary.model.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoParamsModel extends BaseParamsModel implements Serializable, Parcelable {

    /**
     * Boxed so the id can be absent; getAlbumId reports an absent id as 0.
     */
    @Expose
    private Long AlbumId;
    @Expose
    private String ItineraryId;
    @Expose
    private List<PhotoItemParamsModel> PhotoItemList;

    public long getAlbumId() {
        return AlbumId == null ? 0L : AlbumId;
    }

    public void setAlbumId(long albumId) {
        AlbumId = albumId;
    }

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public List<PhotoItemParamsModel> getPhotoItemList() {
        return PhotoItemList;
    }

    public void setPhotoItemList(List<PhotoItemParamsModel> photoItemList) {
        PhotoItemList = photoItemList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written through getAlbumId, so a null AlbumId is parcelled as 0 and comes back as 0
        // rather than null.
        dest.writeLong(getAlbumId());
        dest.writeString(ItineraryId);
        dest.writeList(PhotoItemList);
    }

    public static final Creator<PhotoParamsModel> CREATOR = new Creator<PhotoParamsModel>() {

        @Override
        public PhotoParamsModel createFromParcel(Parcel source) {
            PhotoParamsModel photoRequestViewModel = new PhotoParamsModel();
            photoRequestViewModel.AlbumId = source.readLong();
            photoRequestViewModel.ItineraryId = source.readString();
            // readList fills an existing list instead of returning one, so a new ArrayList is
            // created first. The class loader lets the entries resolve to PhotoItemParamsModel.
            photoRequestViewModel.PhotoItemList = new ArrayList<PhotoItemParamsModel>();
            source.readList(photoRequestViewModel.PhotoItemList, PhotoItemParamsModel.class.getClassLoader());
            return photoRequestViewModel;
        }

        @Override
        public PhotoParamsModel[] newArray(int size) {
            return new PhotoParamsModel[size];
        }
    };
}
