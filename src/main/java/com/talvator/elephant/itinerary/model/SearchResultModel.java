/*
 * Describes one place found by a search: identity, coordinates, category, price, icon and a
 * selection flag, and it can be cloned. getDistanceToString formats the integer Distance when
 * called and never reads DistanceStr, so the two can disagree if only one is set. clone gives an
 * independent copy, so a caller can flip Selected on the copy without touching the original.
 */
package com.talvator.elephant.itinerary.model;

/**
 * A place found by a search. Start is the star level, Distance in metres.
 */
public class SearchResultModel implements Cloneable {
    private String Id;
    private int ItemId;
    private String Name;
    private String Address;
    private double Latitude;
    private double Longitude;
    private int Distance;
    private String DistanceStr;
    private String Type;
    private String CategoryId;
    private int Category;
    private double Price;
    private String Ico;
    private int Start;
    /**
     * Vendor has a setter but no getter in this class.
     */
    private int Vendor;
    private boolean Selected;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public String getDistanceStr() {
        return DistanceStr;
    }

    public void setDistanceStr(String distanceStr) {
        DistanceStr = distanceStr;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public int getStart() {
        return Start;
    }

    public void setStart(int start) {
        Start = start;
    }

    public void setVendor(int vendor) {
        Vendor = vendor;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    /**
     * Under 1000 prints whole metres; otherwise it rounds to a tenth of a kilometre. For example,
     * 850 gives "850m". 1234 gives 12.34, rounded to 12, then 1.2 and "1.2km". 1950 gives 19.5,
     * rounded to 20, then "2.0km". 1000 gives "1.0km". Negative values fall in the metre branch.
     */
    public String getDistanceToString() {
        return Distance < 1000 ? Distance + "m" : Math.round(Distance / 100.0) / 10.0 + "km";
    }

    @Override
    public SearchResultModel clone() {
        try {
            // Object.clone copies field by field. Each field is a primitive or an immutable
            // String, so the copy shares nothing mutable with the original.
            return (SearchResultModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, Object.clone does not throw here; this
            // branch only satisfies the checked exception.
            return null;
        }
    }
}
