/*
 * One route element whose distance and duration stay as strings from the reply, not numbers;
 * callers that compare or sum them must parse them first.
 */
package com.talvator.elephant.itinerary.model.direction;

import com.google.gson.annotations.Expose;

public class SingleDirectionModle {
    @Expose
    private String distance;
    @Expose
    private String duration;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
