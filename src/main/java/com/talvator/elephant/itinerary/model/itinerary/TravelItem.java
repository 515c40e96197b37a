/*
 * Holds one travel entry as three exposed strings: description, image URL and place name. It works
 * with Gson and with Java serialization. No field is checked, so a missing image URL simply stays
 * null.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TravelItem implements Serializable {
    @Expose
    private String Description;
    @Expose
    private String ImageUrl;
    @Expose
    private String PlaceName;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }
}
