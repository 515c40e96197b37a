/*
 * Serializable fee entry with a title and a double price. Price is public, so code can change it
 * without the setter; by default Gson keys are FeeTitle and Price.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OtherFeeModel implements Serializable{

    public OtherFeeModel() {

    }

    @Expose
    private  String FeeTitle;
    @Expose
    public double Price;


    public void setFeeTitle(String feeTitle) {
        this.FeeTitle = feeTitle;
    }


    public String getFeeTitle() {
        return FeeTitle;
    }

    public void setPrice(double price) {
        this.Price = price;
    }

    public double getPrice() {
        return Price;
    }
}
