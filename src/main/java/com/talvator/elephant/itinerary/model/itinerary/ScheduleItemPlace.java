/*
 * Represents one place in a day's schedule, with address parts, a coordinate string, rating,
 * expected cost, picture, category code and optional child places. Places form a tree through
 * ChildrenPlaces. Exposed fields travel through Gson, while SelectedCategory and Expand are
 * unexposed local state. equals and hashCode use PlaceName together with PlaceInfoId, but
 * compareTo orders by PlaceInfoId alone. getPlacePoint is the only accessor with logic: it puts
 * the two parts of a coordinate string in ascending order.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ScheduleItemPlace implements Serializable, Comparable<ScheduleItemPlace> {

    @Expose
    private String Address;
    /**
     * 详细的地址（景点==景点的简介 门店==门店的简介 美食==餐馆的简介 其他==地址）
     */
    @Expose
    public String Category;
    @Expose
    private String City;
    @Expose
    private String District;
    /**
     * 本景点当天游览时间
     */
    @Expose
    private String Duration;
    @Expose
    private String PlaceInfoId;
    @Expose
    private String PlaceName;
    @Expose
    private String PlacePoint;
    @Expose
    private String Province;
    /**
     * 景点评分
     */
    @Expose
    private float Grade;

    /**
     * 消费预期
     */
    @Expose
    private String PlaceExpense;
    /**
     * 图片地址
     */
    @Expose
    private String PicUrl;

    /**
     * 点评的数量
     */
    @Expose
    public int DelicacyCommentNumber;

    /**
     * 记录景点的类型分为 景点，酒店，美食，其它
     */
    @Expose
    private int PlaceParentCategory;
    /**
     * 该景点到子景点的距离
     */
    @Expose
    private String DistanceParentPlace;
    /**
     * 该景点对应的子景点
     */
    @Expose
    private List<ScheduleItemPlace> ChildrenPlaces;
    /**
     * 景点备注
     */
    @Expose
    public String Remark;

    /**
     * 用来标识该点是否是用户手动增加的 true == 表示用户增加
     */
    @Expose
    public boolean IsCustom;
    //记录当前点的分类（子分类）
    private int SelectedCategory = 0;

    //记录当前点是否展开
    private boolean Expand = false;


    public boolean isExpand() {
        return Expand;
    }

    public void setExpand(boolean expand) {
        Expand = expand;
    }
    public void setCategory(String category) {
        Category = category;
    }
    public int getSelectedCategory() {
        return SelectedCategory;
    }

    public void setSelectedCategory(int selectedCategory) {
        SelectedCategory = selectedCategory;
    }

    /**
     * Reads the public IsCustom field, which can also be set directly without going through
     * setIsCustom.
     */
    public boolean getIsCustom() {
        return IsCustom;
    }

    public void setIsCustom(boolean isCustom) {
        IsCustom = isCustom;
    }


    public int getDelicacyCommentNumber() {
        return DelicacyCommentNumber;
    }

    public void setDelicacyCommentNumber(int delicacyCommentNumber) {
        DelicacyCommentNumber = delicacyCommentNumber;
    }

    public float getGrade() {
        return Grade;
    }

    public void setGrade(float grade) {
        Grade = grade;
    }

    public String getPlaceExpense() {
        return PlaceExpense;
    }

    public void setPlaceExpense(String placeExpense) {
        PlaceExpense = placeExpense;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCategory() {
        return Category;
    }

    public String getDistanceParentPlace() {
        return DistanceParentPlace;
    }

    public void setDistanceParentPlace(String distanceParentPlace) {
        DistanceParentPlace = distanceParentPlace;
    }

    public List<ScheduleItemPlace> getChildrenPlaces() {
        return ChildrenPlaces;
    }

    public void setChildrenPlaces(List<ScheduleItemPlace> childrenPlaces) {
        ChildrenPlaces = childrenPlaces;
    }

    /**
     * The stored value is a raw int. The PlaceParentCategory enum gives indexes 0 to 3 through
     * getIndex, but nothing here converts between the two or checks the range.
     */
    public int getPlaceParentCategory() {
        return PlaceParentCategory;
    }

    public void setPlaceParentCategory(int placeParentCategory) {
        PlaceParentCategory = placeParentCategory;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    // 第一个值大于第二个值时交换顺序返回
    public String getPlacePoint() {
        // Swaps the two comma-separated parts when the first is numerically larger, so the smaller
        // always comes first. For example, "116.4,39.9" returns "39.9,116.4", while "39.9,116.4"
        // comes back as stored. A null or empty string, one with no comma, or one with more than
        // two parts is returned unchanged. A part that is not a number makes parseDouble throw
        // NumberFormatException. The stored field is never rewritten, so each call repeats the
        // check.
        if (!TextUtils.isEmpty(PlacePoint) && PlacePoint.contains(",")) {
            String[] strs = PlacePoint.split(",");
            if (strs != null && strs.length == 2) {
                if (Double.parseDouble(strs[0]) > Double.parseDouble(strs[1])) {
                    return String.format("%s,%s", strs[1], strs[0]);
                }
            }
        }
        return PlacePoint;
    }

    public void setPlacePoint(String placePoint) {
        PlacePoint = placePoint;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPlaceInfoId() {
        return PlaceInfoId;
    }

    public void setPlaceInfoId(String placeInfoId) {
        PlaceInfoId = placeInfoId;
    }

    /**
     * Two places with the same PlaceInfoId compare as 0 even when their names differ. A sorted set
     * of places therefore keeps only one place per id, while equals would treat them as distinct.
     */
    @Override
    public int compareTo(ScheduleItemPlace scheduleItemPlace) {
        // Returns 0 when PlaceInfoId matches, with two nulls counting as a match. Other ids are
        // ordered by string order, with a null id first.
        String otherId = scheduleItemPlace.getPlaceInfoId();
        if (TextUtils.equals(PlaceInfoId, otherId)) return 0;
        if (PlaceInfoId == null) return -1;
        if (otherId == null) return 1;
        return PlaceInfoId.compareTo(otherId);
    }

    @Override
    public int hashCode() {
        // A null PlaceName or PlaceInfoId hashes as 0. These are the same two
        // fields that equals compares.
        return (PlaceName == null ? 0 : PlaceName.hashCode()) + (PlaceInfoId == null ? 0 : PlaceInfoId.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two nulls as equal, so two places that both lack a name and an
        // id are equal. Subclass instances also pass the instanceof test.
        if (!(obj instanceof ScheduleItemPlace))
            return false;
        ScheduleItemPlace actor = (ScheduleItemPlace) obj;
        return TextUtils.equals(PlaceName, actor.getPlaceName()) && TextUtils.equals(PlaceInfoId, actor.getPlaceInfoId());
    }
}
