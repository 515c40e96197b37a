/*
 * Holds one stage's group id and start time as public Gson-exposed string fields.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ActivityStageBrief implements Serializable {
    @Expose
    public String GroupId;
    @Expose
    public String StartTime;
}
