/*
 * Sends a longitude and a latitude as strings plus a boolean Is; the serialized keys are the short
 * field names Lo and La, while the accessors use longitude and latitude.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class CompanionLocationParamsModel extends BaseParamsModel {

    @Expose
    private String Lo;

    @Expose
    private String La;

    @Expose
    private boolean Is;

    public String getLongitude() {
        return this.Lo;
    }

    public void setLongitude(String longitude) {
        this.Lo = longitude;
    }

    public String getLatitude() {
        return this.La;
    }

    public void setLatitude(String latitude) {
        this.La = latitude;
    }

    public boolean isIs() {
        return Is;
    }

    public void setIs(boolean is) {
        Is = is;
    }
}
