/*
 * Describes one food business: its name, links, photo and rating images, phone, coordinates,
 * deals, categories, address, and average price and rating. Fields are public and Gson-exposed,
 * and the getters and setters add no logic. Unlike several models in this package, the class is
 * neither Serializable nor Parcelable.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DelicacyDetailViewModel {

    @Expose
    public String BusinessUrl;
    @Expose
    public String Name;
    @Expose
    public int BusinessId;
    @Expose
    public String PhotoUrl;
    @Expose
    public String RatingImgUrl;
    @Expose
    public String RatingSImgUrl;
    @Expose
    public String Telephone;
    /**
     * The coordinates are floats, so each keeps only about seven significant digits.
     */
    @Expose
    public float Latitude;
    @Expose
    public float Longitude;
    /**
     * Deals is a list and Categories is an array. Both are stored by reference and stay null when
     * the JSON omits them.
     */
    @Expose
    public List<DealInfo> Deals;
    @Expose
    public String[] Categories;

    @Expose
    public String Address;
    /**
     * AvgPrice is a whole number, while AvgRating is a float.
     */
    @Expose
    public int AvgPrice;
    @Expose
    public float AvgRating;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getAvgPrice() {
        return AvgPrice;
    }

    public void setAvgPrice(int avgPrice) {
        AvgPrice = avgPrice;
    }

    public float getAvgRating() {
        return AvgRating;
    }

    public void setAvgRating(float avgRating) {
        AvgRating = avgRating;
    }

    public String getBusinessUrl() {
        return BusinessUrl;
    }

    public void setBusinessUrl(String businessUrl) {
        BusinessUrl = businessUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getRatingImgUrl() {
        return RatingImgUrl;
    }

    public void setRatingImgUrl(String ratingImgUrl) {
        RatingImgUrl = ratingImgUrl;
    }

    public String getRatingSImgUrl() {
        return RatingSImgUrl;
    }

    public void setRatingSImgUrl(String ratingSImgUrl) {
        RatingSImgUrl = ratingSImgUrl;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public float getLatitude() {
        return Latitude;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    public float getLongitude() {
        return Longitude;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }

    public List<DealInfo> getDeals() {
        return Deals;
    }

    public void setDeals(List<DealInfo> deals) {
        Deals = deals;
    }

    public String[] getCategories() {
        return Categories;
    }

    public void setCategories(String[] categories) {
        Categories = categories;
    }
}
