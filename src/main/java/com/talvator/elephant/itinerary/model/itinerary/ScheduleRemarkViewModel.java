/*
 * Holds the text remarks for one schedule day in five separate strings, each set freely through
 * its own accessor. isContentEmpty is the only method with logic, answering whether any of the
 * five holds text.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class ScheduleRemarkViewModel {
    
    @Expose
    private String Attraction;
    @Expose
    private String Delicacy;

    @Expose
    private String Description;
    /**
     * 住宿注意事项
     */
    @Expose
    private String Living;

    @Expose
    private String Route;

    public String getAttraction() {
        return Attraction;
    }

    public void setAttraction(String attraction) {
        Attraction = attraction;
    }

    public String getDelicacy() {
        return Delicacy;
    }

    public void setDelicacy(String delicacy) {
        Delicacy = delicacy;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getLiving() {
        return Living;
    }

    public void setLiving(String living) {
        Living = living;
    }

    public String getRoute() {
        return Route;
    }

    public void setRoute(String route) {
        Route = route;
    }

    public boolean isContentEmpty() {
        // True only when all five strings are null or empty; one non-empty field, such as Route
        // set to "x", makes it false. A string of spaces counts as content, because
        // TextUtils.isEmpty checks length, not whitespace.
        return TextUtils.isEmpty(Attraction) && TextUtils.isEmpty(Delicacy) && TextUtils.isEmpty(Description) && TextUtils.isEmpty(Living) && TextUtils.isEmpty(Route);
    }
}
