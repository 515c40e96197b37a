/*
 * Pairs a city ID with a state code in public fields; the empty constructor leaves both at zero.
 */
package com.talvator.elephant.itinerary.model;

public class OfflineMapModle {

    public OfflineMapModle() {

    }
    public OfflineMapModle(int cityId, int state) {
        this.cityId = cityId;
        this.state = state;
    }
    //城市ID
    public int cityId;
    //状态
    public int state;
}
