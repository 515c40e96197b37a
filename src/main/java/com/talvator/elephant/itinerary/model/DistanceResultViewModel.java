/*
 * Holds a leg's departure, destination, distance and duration. It has no setters, so its private
 * fields can be filled only reflectively, as Gson does. getDistance turns the stored int into a
 * kilometre string.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.text.DecimalFormat;

public class DistanceResultViewModel {
    @Expose
    private String Departure;
    @Expose
    private String Destination;
    @Expose
    private int Distance;
    @Expose
    private int Duration;
    /**
     * The pattern "#.#" keeps at most one decimal and drops a trailing zero, and the decimal
     * separator follows the default locale.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    public String getDeparture(){
        return this.Departure;
    }
    public String getDestination(){
        return this.Destination;
    }
    public int getDuration(){
        return this.Duration;
    }
    /**
     * This treats Distance as metres and divides it by 1000 as a float. For example, 1234 gives
     * 1.234, which is shown as "1.2km", and 2000 gives "2km".
     */
    public String getDistance(){
        return decimalFormat.format((float) Distance/1000)+"km";
    }
}
