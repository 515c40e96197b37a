/*
 * Request parameters for one attraction's detail, carrying only its id as a public, exposed field.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class AttractionDetailParamsModel extends BaseParamsModel {
    @Expose
    public String id;

    public void setId(String Id) {
        this.id = Id;
    }

    public String getId() {
        return id;
    }
}
