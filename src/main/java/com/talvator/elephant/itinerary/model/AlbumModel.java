/*
 * Describes one photo album: its ids, name, comment, cover address, owning itinerary and account
 * name, create and update times, picture count, server address and sync flag. It can be passed
 * between Android components as a Parcel, serialized, or copied with clone. writeToParcel and
 * CREATOR.createFromParcel handle the twelve fields in one fixed order, and that order must stay
 * identical on both sides, since a Parcel is read back by position.
 */
package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 相册表实体类
 */
public class AlbumModel implements Serializable, Parcelable, Cloneable {
    private String albumId;// 相册Id
    private String albumName;// 相册名称
    private String albumComment;// 相册备注
    private String albumCover;// 相册封面保存地址
    private String itineraryId;// 行程Id
    private String itineraryName;// 行程名称
    private String itineraryAccountName;// 行程帐号名称
    private  String albumCreateTime;//相册创建时间
    private  String albumUpdateTime;//相册更新时间
    /**
     * pictureCount is a plain int, 0 until set, and goes into the parcel with writeInt rather than
     * as a string.
     */
    private int pictureCount;
    private  String albumServerUrl;//相册服务器地址
    /**
     * upStatus is false until set and is read through getUpStatus rather than an is-prefixed
     * getter.
     */
    private  boolean upStatus;//是否同步状态
    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumComment() {
        return albumComment;
    }

    public void setAlbumComment(String albumComment) {
        this.albumComment = albumComment;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getItineraryName() {
        return itineraryName;
    }

    public void setItineraryName(String itineraryName) {
        this.itineraryName = itineraryName;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public void setAlbumCreateTime(String albumCreateTime) {
        this.albumCreateTime = albumCreateTime;
    }

    public String getAlbumCreateTime() {
        return albumCreateTime;
    }

    public String getItineraryAccountName() {
        return itineraryAccountName;
    }

    public void setItineraryAccountName(String itineraryAccountName) {
        this.itineraryAccountName = itineraryAccountName;
    }
    public String getAlbumUpdateTime() {
        return albumUpdateTime;
    }

    public void setAlbumUpdateTime(String albumUpdateTime) {
        this.albumUpdateTime = albumUpdateTime;
    }

    public String getAlbumServerUrl() {
        return albumServerUrl;
    }

    public void setAlbumServerUrl(String albumServerUrl) {
        this.albumServerUrl = albumServerUrl;
    }
    public  boolean getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(boolean upStatus) {
        this.upStatus = upStatus;
    }
    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(albumName);
        dest.writeString(albumComment);
        dest.writeString(albumCover);
        dest.writeString(itineraryId);
        dest.writeString(itineraryName);
        dest.writeString(itineraryAccountName);
        dest.writeString(albumCreateTime);
        dest.writeString(albumUpdateTime);
        // pictureCount sits between the update time and the server address, so createFromParcel
        // must call readInt at that same point or every later field shifts.
        dest.writeInt(pictureCount);
        dest.writeString(albumServerUrl);
        // The boolean is written as the string true or false and parsed back with
        // Boolean.parseBoolean, so any other string would read as false.
        dest.writeString(String.valueOf(upStatus));
    }

    public static final Creator<AlbumModel> CREATOR = new Creator<AlbumModel>() {

        @Override
        public AlbumModel createFromParcel(Parcel source) {
            // Fields are assigned directly, without the setters, in the same order writeToParcel
            // wrote them.
            AlbumModel albumModel = new AlbumModel();
            albumModel.albumId =source.readString();
            albumModel.albumName =source.readString();
            albumModel.albumComment =source.readString();
            albumModel.albumCover =source.readString();
            albumModel.itineraryId=source.readString();
            albumModel.itineraryName=source.readString();
            albumModel.itineraryAccountName=source.readString();
            albumModel.albumCreateTime=source.readString();
            albumModel.albumUpdateTime=source.readString();
            albumModel.pictureCount=source.readInt();
            albumModel.albumServerUrl=source.readString();
            albumModel.upStatus=Boolean.parseBoolean(source.readString());
            return albumModel;
        }

        @Override
        public AlbumModel[] newArray(int size) {
            return new AlbumModel[size];
        }

    };
    /**
     * Object.clone copies each field. All the fields are Strings, an int and a boolean, so the
     * copy shares no mutable state with the original. Implementing Cloneable keeps super.clone
     * from throwing CloneNotSupportedException.
     */
    @Override
    public AlbumModel clone() throws CloneNotSupportedException {
        return (AlbumModel) super.clone();
    }
}
