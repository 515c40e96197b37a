/*
 * Holds one attraction search result: its picture, item name, topic count and attraction id, all
 * exposed to Gson under their capitalized field names.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SearchAttrationModel implements Serializable {

    @Expose
    public String Pic;
    @Expose
    public String ItemName;
    /**
     * This is an int, so a result whose JSON lacks this key keeps the default 0 rather than null.
     */
    @Expose
    public int TotalTopic;
    @Expose
    public String AttractionId;

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public int getTotalTopic() {
        return TotalTopic;
    }

    public void setTotalTopic(int totalTopic) {
        TotalTopic = totalTopic;
    }

    public String getAttractionId() {
        return AttractionId;
    }

    public void setAttractionId(String attractionId) {
        AttractionId = attractionId;
    }

}
