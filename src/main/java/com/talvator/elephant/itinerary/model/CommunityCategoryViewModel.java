/*
 * Gson-mapped, Serializable community category with a name, an id and a content count.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Community category. Remarks is the category id.
 */
public class CommunityCategoryViewModel implements Serializable {
    @Expose
    private String ItemName;
    @Expose
    private String Remarks;
    /**
     * Has only a getter, so the count is filled only by deserialization and is 0 when it is
     * absent.
     */
    @Expose
    private int TotalContent;

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public int getTotalContent() {
        return TotalContent;
    }
}
