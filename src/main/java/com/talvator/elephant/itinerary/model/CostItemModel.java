/*
 * Holds one cost line: a category code, a description, a NumberOfActor count, a unit price and a
 * total, all exposed to Gson.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CostItemModel implements Serializable {
    @Expose
    private int Category;
    @Expose
    private String Description;
    @Expose
    private int NumberOfActor;
    @Expose
    private double Price;
    @Expose
    private double TotalPrice;

    public void setCategory(int Category){
        this.Category = Category;
    }
    public int getCategory(){
        return this.Category;
    }
    public void setDescription(String Description){
        this.Description = Description;
    }
    public String getDescription(){
        return this.Description;
    }
    public void setNumberOfActor(int NumberOfActor){
        this.NumberOfActor = NumberOfActor;
    }
    /**
     * Values of 0 or below read as 1, so 0 gives 1, -2 gives 1 and 3 gives 3. The stored field
     * keeps the raw value.
     */
    public int getNumberOfActor(){
        return NumberOfActor <= 0 ? 1 : NumberOfActor;
    }
    public void setPrice(double Price){
        this.Price = Price;
    }
    public double getPrice(){
        return this.Price;
    }

    /**
     * TotalPrice is returned exactly as it was stored, and no method here derives it from Price
     * and NumberOfActor.
     */
    public double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }
}
