/*
 * Collects metadata about one local picture and its upload: file name, path, size, times, device,
 * location text, category, upload flag, rotation, source, description, comment, server URL, album
 * ID and coordinate, nearly all as strings. Instances can be Java-serialized, passed as an Android
 * Parcelable through writeToParcel and CREATOR, and copied with clone. The source is kept as an
 * int ordinal of PictureSrouce, so its setter and getter use different types.
 */
package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvator.elephant.itinerary.model.enums.PictureSrouce;

import java.io.Serializable;

public class PictureMetaModel implements Serializable,Parcelable,Cloneable {


    private String accountName;
    /**
     * 文件名
     */
    private String fileName;

    /**照片拍摄时间*/
    private String photoTime;

    /**文件修改时间*/
    private String modifyTime;

    /**地理位置*/
    private String location;

    /**尺寸*/
    private String dimensions;

    /**文件大小*/
    private String fileSize;

    /**设备类别*/
    private String equipment;

    /**文件路径*/
    private String filePath;
    /**
     * 图片类别
     */
    private String jpgCategory;
    /**
     * 上传状态
     */
    private boolean upStatus;

    /**图片旋转角度*/
    private String rotationAngle;

    /**图片来源*/
    private int pictureSrouce;

    /**图片描述*/
    private String pictureDescription;

    /**图片评论*/
    private String pictureComment;

    /**图片在服务器中路径*/
    private String pictureServerUrl;

    /**相册ID*/
    private String albumId;
    
    /**图片坐标*/
    private String coordinate;
    /**
     * Every field starts null, false or 0; the creator uses this constructor and then sets all
     * eighteen fields from the parcel.
     */
    public PictureMetaModel() {

    }
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPhotoTime() {
        return photoTime;
    }

    public void setPhotoTime(String photoTime) {
        this.photoTime = photoTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getJpgCategory() {
        return jpgCategory;
    }

    public void setJpgCategory(String jpgCategory) {
        this.jpgCategory = jpgCategory;
    }

    /**
     * The upload flag is false until set; being a primitive, it is never null, unlike the string
     * fields.
     */
    public boolean isUpStatus() {
        return upStatus;
    }

    public void setUpStatus(boolean upStatus) {
        this.upStatus = upStatus;
    }

    public String getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(String rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    /**
     * Returns the stored ordinal rather than the enum, so a value of 1 means the second
     * PictureSrouce constant in declaration order.
     */
    public int getPictureSrouce() {
        return pictureSrouce;
    }

    /**
     * Stores pictureSource.ordinal(), so passing null throws NullPointerException. Reordering or
     * inserting constants in PictureSrouce changes what already saved or parceled ints refer to.
     */
    public void setPictureSrouce(PictureSrouce pictureSource) {
        pictureSrouce = pictureSource.ordinal();
    }

    public String getPictureDescription() {
        return pictureDescription;
    }

    public void setPictureDescription(String pictureDescription) {
        this.pictureDescription = pictureDescription;
    }

    public String getPictureComment() {
        return pictureComment;
    }

    public void setPictureComment(String pictureComment) {
        this.pictureComment = pictureComment;
    }

    public String getPictureServerUrl() {
        return pictureServerUrl;
    }

    public void setPictureServerUrl(String pictureServerUrl) {
        this.pictureServerUrl = pictureServerUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Writes eighteen values in declaration order. createFromParcel reads them back in exactly
     * this order and with the same types, so a field added to one method must be added to the
     * other at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        dest.writeString(fileName);
        dest.writeString(photoTime);
        dest.writeString(modifyTime);
        dest.writeString(location);
        dest.writeString(dimensions);
        dest.writeString(fileSize);
        dest.writeString(equipment);
        dest.writeString(filePath);
        dest.writeString(jpgCategory);
        // The boolean travels as the text true or false rather than as an int, and is turned back
        // with Boolean.parseBoolean on read.
        dest.writeString(String.valueOf(upStatus));
        dest.writeString(rotationAngle);
        // The source is the only int in the parcel. It sits thirteenth, between rotationAngle and
        // pictureDescription, and must be read with readInt at that point.
        dest.writeInt(pictureSrouce);
        dest.writeString(pictureDescription);
        dest.writeString(pictureComment);
        dest.writeString(pictureServerUrl);
        dest.writeString(albumId);
        dest.writeString(coordinate);
    }

    /**
     * Object.clone makes a shallow field-by-field copy. The fields are Strings, a boolean and an
     * int, so the copy shares only immutable strings, and setters on it leave the original
     * unchanged. Because the class implements Cloneable, the declared CloneNotSupportedException
     * is not thrown here, though callers still have to handle it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static final Creator<PictureMetaModel> CREATOR = new Creator<PictureMetaModel>() {
        public PictureMetaModel[] newArray(int size) {
            return new PictureMetaModel[size];
        }

        @Override
        public PictureMetaModel createFromParcel(Parcel source) {
            PictureMetaModel pm = new PictureMetaModel();
            pm.accountName=source.readString();
            pm.fileName=source.readString();
            pm.photoTime=source.readString();
            pm.modifyTime=source.readString();
            pm.location=source.readString();
            pm.dimensions=source.readString();
            pm.fileSize=source.readString();
            pm.equipment=source.readString();
            pm.filePath=source.readString();
            pm.jpgCategory=source.readString();
            // parseBoolean yields true only for the text true in any letter case; anything else,
            // including a null string, gives false.
            pm.upStatus=Boolean.parseBoolean(source.readString());
            pm.rotationAngle=source.readString();
            pm.pictureSrouce=source.readInt();
            pm.pictureDescription=source.readString();
            pm.pictureComment=source.readString();
            pm.pictureServerUrl=source.readString();
            pm.albumId=source.readString();
            pm.coordinate=source.readString();
            return pm;
        }
    };
}
