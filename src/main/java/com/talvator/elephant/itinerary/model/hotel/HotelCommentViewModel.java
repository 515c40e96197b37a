/*
 * Holds one hotel review (vendor code, author, date, text, rating and room type) and can travel as
 * a Serializable or Gson object or as an Android Parcel. Two reviews count as equal when their
 * date and detail strings match, whatever the other fields hold. hashCode is built from the same
 * two strings, so equal reviews land in the same hash bucket. Writing to a Parcel and reading from
 * one follow a single fixed field order.
 */
package com.talvator.elephant.itinerary.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 酒店评论实体类
 */
public class HotelCommentViewModel implements Serializable,Parcelable {
    @Expose
    public int VendorCode;
    @Expose
    public String Author;
    @Expose
    public String CommentDate;
    @Expose
    public String CommentDetails;
    @Expose
    public float HotelRating;
    @Expose
    public String RoomType;

    public int getVendorCode() {
        return VendorCode;
    }

    public void setVendorCode(int vendorCode) {
        VendorCode = vendorCode;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getCommentDate() {
        return CommentDate;
    }

    public void setCommentDate(String commentDate) {
        CommentDate = commentDate;
    }

    public String getCommentDetails() {
        return CommentDetails;
    }

    public void setCommentDetails(String commentDetails) {
        CommentDetails = commentDetails;
    }

    public float getHotelRating() {
        return HotelRating;
    }

    public void setHotelRating(float hotelRating) {
        HotelRating = hotelRating;
    }

    public String getRoomType() {
        return RoomType;
    }

    public void setRoomType(String roomType) {
        RoomType = roomType;
    }

    /**
     * Equality uses comment date and detail text alone; author, rating, room type and vendor code
     * are ignored, so the same review listed twice with different ratings still compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null ||!(o instanceof HotelCommentViewModel)) {
            return false;
        }
        if (this == o) {
            return true;
        } else {
            HotelCommentViewModel othter = (HotelCommentViewModel) o;
            if (othter.getCommentDate().equals(getCommentDate()) && getCommentDetails().equals(othter.getCommentDetails())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the same two fields as equals, using 0 for a null field; for example, both null
     * give 31 * 0 + 0 = 0.
     */
    @Override
    public int hashCode() {
        int result = CommentDate != null ? CommentDate.hashCode() : 0;
        return 31 * result + (CommentDetails != null ? CommentDetails.hashCode() : 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: Author, CommentDate,
     * CommentDetails, HotelRating, RoomType, VendorCode. Changing one side alone shifts every
     * later read.
     */
    public static final Parcelable.Creator<HotelCommentViewModel> CREATOR = new Parcelable.Creator<HotelCommentViewModel>() {
        @Override
        public HotelCommentViewModel createFromParcel(Parcel source) {
            HotelCommentViewModel hcv = new HotelCommentViewModel();
            hcv.Author = source.readString();
            hcv.CommentDate = source.readString();
            hcv.CommentDetails = source.readString();
            hcv.HotelRating = source.readFloat();
            hcv.RoomType = source.readString();
            hcv.VendorCode = source.readInt();
            return hcv;
        }

        @Override
        public HotelCommentViewModel[] newArray(int size) {
            return new HotelCommentViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Author);
        dest.writeString(CommentDate);
        dest.writeString(CommentDetails);
        dest.writeFloat(HotelRating);
        dest.writeString(RoomType);
        dest.writeInt(VendorCode);
    }
}
