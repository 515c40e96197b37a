/*
 * Holds one itinerary as a plain data object: creator, price, day count, destination, tags, dates,
 * remarks, and nested ScheduleItem and TravelItem lists. Fields marked @Expose are the ones Gson
 * reads and writes when it is set to require that annotation. GroupCreate and isNew are not
 * marked, so they only carry local state. Implementing Serializable lets the whole object pass
 * through Java serialization, which also needs each non-null nested object to be serializable.
 * Most accessors pass values straight through; three getters substitute defaults for missing data.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.Remark;

import java.io.Serializable;
import java.util.List;

public class ItineraryViewModel implements Serializable {
    /**
     * 创建人ID
     */
    @Expose
    private String AccountId;
    /**
     * 价格
     */
    @Expose
    private float Amount;
    /**
     * 创建人头像
     */
    @Expose
    private String CreatorIco;
    /**
     * 创建人名
     */
    @Expose
    private String Creator;
    /**
     * 天数
     */
    @Expose
    private int Days;
    /**
     * 目的城市
     */
    @Expose
    private String DestPlace;
    /**
     * Points is stored and returned exactly as given. It does not get the reordering that
     * ScheduleItemPlace.getPlacePoint applies to its own point string.
     */
    @Expose
    private String Points;
    /**
     * 计划
     */
    @Expose
    private List<ScheduleItem> ScheduleItems;
    /**
     * Schedule的起始日
     */
    @Expose
    private String StartDateString;
    /**
     * 花费
     */
    @Expose
    private int TotalCost;
    /**
     * Schedule的名称
     */
    @Expose
    private String ScheduleName;
    /**
     * 行程简介
     */
    @Expose
    private String ScheduleRemark;
    /**
     * TripId
     */
    @Expose
    private String SeqId;
    /**
     * 用户名称
     */
    @Expose
    private String UserNickName;
    /**
     * 是否自己创建
     */
    @Expose
    public boolean IsCreate;
    /**
     * 标签列表
     */
    @Expose
    private List<String> Tags;
    /**
     * 是否为购买
     */
    @Expose
    private boolean IsActivity;

    /**
     * 自定义关键字（简化版的标签）
     */
    @Expose
    private String Customize;
    /**
     * 人数
     */
    @Expose
    private int PeopleNumber;
    /**
     * 行程导览的创建时间
     */
    @Expose
    private String CreateDateString;
    /**
     * 行程导览的结束日期
     */
    @Expose
    private String EndDateString;
    /**
     * 推荐的季节
     */
    @Expose
    List<Integer> Seaons;
    /**
     * 备注
     */
    @Expose
    private Remark Remarks;
    /**
     * 团队创建的id,如果该值有值那么该schedule是团队模式下建立的，前端需要根据这个值确定是否是团队模式
     */
    @Expose
    private String GroupId;
    /**
     * 行程导览的封面
     */
    @Expose
    String ItineraryCover;
    /**
     * 原始地
     */
    @Expose
    String OriginPlace;
    /**
     * 该行程导览的最后修改时间
     */
    @Expose
    private String LastModifyTime;
    /**
     * 该行程导览是否是在团队模式下被创建的，这里不序列化，不需要请求
     */
    private boolean GroupCreate;

    /**
     * TravelItems is a list separate from ScheduleItems, and nothing in this class keeps the two
     * in step or derives one from the other.
     */
    @Expose
    private List<TravelItem> TravelItems;

    public List<TravelItem> getTravelItems() {
        return TravelItems;
    }

    public void setTravelItems(List<TravelItem> travelItems) {
        TravelItems = travelItems;
    }

    private boolean isNew;

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }



    public void setPeopleNumber(int peopleNumber) {
        this.PeopleNumber = peopleNumber;
    }
    //获取人数
    public int getPeopleNumber() {
        // Treats 0 as one person, so a count that was never set or was parsed as zero reads as 1.
        // For example, PeopleNumber 0 gives 1 and 4 gives 4. Negative values pass through
        // unchanged. setPeopleNumber stores the raw value, so the field itself can still hold 0.
        return PeopleNumber == 0 ? 1 : PeopleNumber;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        LastModifyTime = lastModifyTime;
    }
    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public float getAmount() {
        return Amount;
    }

    public void setAmount(float amount) {
        Amount = amount;
    }

    public String getCreatorIco() {
        return CreatorIco;
    }

    public void setCreatorIco(String creatorIco) {
        CreatorIco = creatorIco;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }

    public List<ScheduleItem> getScheduleItems() {
        return ScheduleItems;
    }

    public void setScheduleItems(List<ScheduleItem> scheduleItems) {
        ScheduleItems = scheduleItems;
    }

    public int getTotalCost() {
        return TotalCost;
    }

    public void setTotalCost(int totalCost) {
        TotalCost = totalCost;
    }

    public String getScheduleName() {
        return ScheduleName;
    }

    public void setScheduleName(String scheduleName) {
        ScheduleName = scheduleName;
    }

    public String getScheduleRemark() {
        return ScheduleRemark;
    }

    public void setScheduleRemark(String scheduleRemark) {
        ScheduleRemark = scheduleRemark;
    }

    public String getSeqId() {
        return SeqId;
    }

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public String getEndDateString() {
        return EndDateString;
    }

    public void setEndDateString(String endDateString) {
        EndDateString = endDateString;
    }

    public String getStartDateString() {
        return StartDateString;
    }

    public void setStartDateString(String startDateString) {
        StartDateString = startDateString;
    }

    /**
     * isCreate and setCreate read and write the public IsCreate field, which callers can also
     * touch directly; both paths act on the same state.
     */
    public boolean isCreate() {
        return IsCreate;
    }

    public void setCreate(boolean create) {
        IsCreate = create;
    }

    public boolean isActivity() {
        return IsActivity;
    }

    public void setActivity(boolean activity) {
        IsActivity = activity;
    }

    public String getCustomize() {
        return Customize;
    }

    public void setCustomize(String customize) {
        Customize = customize;
    }

    /**
     * Returns an empty string instead of null, so callers can concatenate or check length without
     * a null test. The field itself stays null if it was never set.
     */
    public String getDestPlace() {
        return DestPlace == null ? "": DestPlace;
    }

    public void setDestPlace(String destPlace) {
        DestPlace = destPlace;
    }

    public List<String> getTags() {
        return Tags;
    }

    public void setTags(List<String> tags) {
        Tags = tags;
    }

    public List<Integer> getSeaons() {
        return Seaons;
    }

    public void setSeaons(List<Integer> seaons) {
        Seaons = seaons;
    }

    public Remark getRemarks() {
        return Remarks;
    }

    public void setRemarks(Remark remarks) {
        Remarks = remarks;
    }

    public String getItineraryCover() {
        return ItineraryCover;
    }

    public void setItineraryCover(String itineraryCover) {
        ItineraryCover = itineraryCover;
    }

    /**
     * Applies the same null-to-empty substitution as getDestPlace, here to OriginPlace.
     */
    public String getOriginPlace() {
        return OriginPlace == null ? "": OriginPlace;
    }

    public void setOriginPlace(String originPlace) {
        OriginPlace = originPlace;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    /**
     * GroupCreate is independent of GroupId. It is never computed from whether GroupId has a
     * value, and since it is not exposed it must be set locally, for example after parsing.
     */
    public boolean isGroupCreate() {
        return GroupCreate;
    }

    public void setGroupCreate(boolean groupCreate) {
        GroupCreate = groupCreate;
    }
}
