/*
 * Holds the introduction card of an itinerary for display: picture, name, departure place, length
 * in days, author nickname and icon, start time, price, id and a special flag. Each field carries
 * @Expose, so Gson reads and writes it when configured to require that annotation.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

/**
 * 行程介绍实体类
 */
public class ItineraryIntroductionViewModel {
    @Expose
    private String ItineraryPic;
    @Expose
    private String ItemName;
    @Expose
    private String DeparturePlace;
    /**
     * Kept as text, so the day count is neither parsed nor range-checked here.
     */
    @Expose
    private String TotalDays;
    @Expose
    private String NickName;
    @Expose
    private String AuthorIco;
    @Expose
    private String StartTime;
    /**
     * A primitive float, so a price missing from JSON becomes 0.0 and cannot be told from a free
     * itinerary.
     */
    @Expose
    private float Price;
    @Expose
    private String ItineraryId;
    /**
     * A boxed Boolean, so it stays null when the JSON omits it; getIsSpecial can return null, and
     * unboxing that directly into a boolean would throw.
     */
    @Expose
    private Boolean IsSpecial;

    public String getItineraryPic() {
        return ItineraryPic;
    }

    public void setItineraryPic(String itineraryPic) {
        ItineraryPic = itineraryPic;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getDeparturePlace() {
        return DeparturePlace;
    }

    public void setDeparturePlace(String departurePlace) {
        DeparturePlace = departurePlace;
    }

    public String getTotalDays() {
        return TotalDays;
    }

    public void setTotalDays(String totalDays) {
        TotalDays = totalDays;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getAuthorIco() {
        return AuthorIco;
    }

    public void setAuthorIco(String authorIco) {
        AuthorIco = authorIco;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public Boolean getIsSpecial() { return IsSpecial; }

    public void setIsSpecial(Boolean IsSpecial) { this.IsSpecial = IsSpecial; }
}
