/*
 * Gson fills status and elements. firstIndex lacks @Expose, so Gson set to require that annotation
 * skips it, and it is only written through setFirstIndex; there is no getter here.
 */
package com.talvator.elephant.itinerary.model.direction;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Route matrix reply: status and one element per destination.
 */
public class DirectionModel {
    @Expose
    private int status;
    /**
     * No setter exists, so this list comes only from deserialisation and stays null otherwise.
     */
    @Expose
    private List<SingleDirectionModle> elements;
    private int firstIndex;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SingleDirectionModle> getElements() {
        return elements;
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }
}
