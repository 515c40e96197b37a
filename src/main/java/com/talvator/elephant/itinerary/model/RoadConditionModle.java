/*
 * Describes one reported road event: its Id, address, type code, description map, images, notes,
 * reporter nickname and icon, location, cover, and start, end, creation and last-modified times.
 * Each private @Expose field is returned unchanged by its getter. The class computes nothing and
 * keeps the times as strings, leaving any parsing to callers.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RoadConditionModle implements Serializable{

    /**路况提示显示的id**/
    @Expose
    private String Id;

    /**地址*/
    @Expose
    private String Address;

    /**结束时间**/
    @Expose
    private String EndTimeString;

    /**事件具体描述*/
    @Expose
    private Map<String,String> EventDescription;

    /**事件类型*/
    @Expose
    private int EventType;

    /**事件图片数量***/
    @Expose
    private  int ImageCount;

    /**事件图片链接**/
    @Expose
    private List<String> ImageList;

    /**备注**/
    @Expose
    private String Notes;

    /**上报人的头像**/
    @Expose
    private String UserIco;

    /**开始时间**/
    @Expose
    private String StartTimeString;

    /**事件坐标**/
    @Expose
    private CoordinateModel Location;

    /**事件封面图片**/
    @Expose
    private String RoadEventCover;

    /**上报人的用户名**/
    @Expose
    private String NickName;

    /**最后修改时间**/
    @Expose
    private String LastModifyTimeString;

    /**创建时间**/
    @Expose
    private String CreateTimeString;



    /**
     * Creation and last-modified times are kept as the strings received, so comparing or sorting
     * them needs parsing outside this class.
     */
    public String getCreateTimeString() {
        return CreateTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        CreateTimeString = createTimeString;
    }

    public String getEndTimeString() {
        return EndTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        EndTimeString = endTimeString;
    }

    /**
     * Returns the description map itself, keyed and valued by strings, so edits through it change
     * this event. Gson leaves it null when the JSON has no EventDescription.
     */
    public Map<String, String> getEventDescription() {
        return EventDescription;
    }

    public void setEventDescription(Map<String, String> eventDescription) {
        EventDescription = eventDescription;
    }

    /**
     * The type is a raw int code; no enum or range check applies here.
     */
    public int getEventType() {
        return EventType;
    }

    public void setEventType(int eventType) {
        EventType = eventType;
    }

    /**
     * The image count is stored separately and is not derived from ImageList, so the two can
     * differ unless the sender keeps them equal.
     */
    public int getImageCount() {
        return ImageCount;
    }

    public void setImageCount(int imageCount) {
        ImageCount = imageCount;
    }

    public List<String> getImageList() {
        return ImageList;
    }

    public void setImageList(List<String> imageList) {
        ImageList = imageList;
    }

    public String getLastModifyTimeString() {
        return LastModifyTimeString;
    }

    public void setLastModifyTimeString(String lastModifyTimeString) {
        LastModifyTimeString = lastModifyTimeString;
    }

    /**
     * The location can be null when the JSON lacked it, since Gson leaves an absent field at its
     * default.
     */
    public CoordinateModel getLocation() {
        return Location;
    }

    public void setLocation(CoordinateModel location) {
        Location = location;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getStartTimeString() {
        return StartTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        StartTimeString = startTimeString;
    }

    public String getUserIco() {
        return UserIco;
    }

    public void setUserIco(String userIco) {
        UserIco = userIco;
    }

    public String getRoadEventCover() {
        return RoadEventCover;
    }

    public void setRoadEventCover(String roadEventCover) {
        RoadEventCover = roadEventCover;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }
}
