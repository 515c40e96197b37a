/*
 * Gson-mapped deal record made of three strings named after their JSON keys.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * Not Serializable, unlike the view models, so it cannot go into an Intent extra as a
 * Serializable.
 */
public class DealInfo {
    @Expose
    private String Id;
    @Expose
    private String Description;
    @Expose
    private String Url;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
