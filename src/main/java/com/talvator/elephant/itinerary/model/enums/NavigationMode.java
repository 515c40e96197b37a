/*
 * Route planning modes; Gson maps each constant to the lowercase name in its annotation.
 */
package com.talvator.elephant.itinerary.model.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 路线规划方式
 */
public enum NavigationMode {
    @SerializedName("driving")
    Driving,
    @SerializedName("walking")
    Walking,
    @SerializedName("transit")
    Transit
}
