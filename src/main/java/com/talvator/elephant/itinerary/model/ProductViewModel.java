/*
 * Describes one product: an int price, tags, available time, POI, title, ID, count bought, an
 * availability flag and a number of days. The fields are public and marked @Expose. Every accessor
 * passes its field straight through, except getCoverimg.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.ui.view.util.CoverUrlUtil;

import java.io.Serializable;

public class ProductViewModel implements Serializable{

    public ProductViewModel() {

    }
    @Expose
    public int Price;
    @Expose
    public String Tags;


    @Expose
    public String Availabletime;
    @Expose
    public String Coverimg;
    @Expose
    public String Poi;
    @Expose
    public String Title;
    @Expose
    public String Id;
    @Expose
    public int Bought;
    @Expose
    public boolean Available;
    @Expose
    public int Days;

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        this.Price = price;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        this.Tags = tags;
    }



    public String getAvailabletime() {
        return Availabletime;
    }

    public void setAvailabletime(String availabletime) {
        this.Availabletime = availabletime;
    }

    /**
     * The cover URL is built from the product Id by CoverUrlUtil.TourismSmallCover instead of
     * being read from the Coverimg field. It therefore follows Id, and Id must be set before the
     * cover is requested. A value stored by setCoverimg or by Gson is visible only through the
     * public Coverimg field.
     */
    public String getCoverimg() {
        return CoverUrlUtil.TourismSmallCover(this.getId());
    }

    public void setCoverimg(String coverimg) {
        this.Coverimg = coverimg;
    }

    public String getPoi() {
        return Poi;
    }

    public void setPoi(String poi) {
        this.Poi = poi;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public int getBought() {
        return Bought;
    }

    public void setBought(int bought) {
        this.Bought = bought;
    }

    public boolean isAvailable() {
        return Available;
    }

    public void setAvailable(boolean available) {
        this.Available = available;
    }

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        this.Days = days;
    }
}
