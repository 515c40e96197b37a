/*
 * Holds five per-aspect scores of an itinerary comment as floats: gas and oil, road condition,
 * sight, security and life. ItineraryCommentViewModel carries one as RatingDetail.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 评分细节实体类
 */
public class ItineraryCommentRatingDetail implements Serializable {
    /**
     * Primitive floats, so an aspect missing from JSON reads as 0.0 rather than null, and a
     * missing score cannot be told from a zero one.
     */
    @Expose
    private float GasOil;
    @Expose
    private float RoadCondition;
    @Expose
    private float Sight;
    @Expose
    private float Security;
    @Expose
    private float Life;

    public float getGasOil() {
        return GasOil;
    }

    public void setGasOil(float gasOil) {
        GasOil = gasOil;
    }

    public float getRoadCondition() {
        return RoadCondition;
    }

    public void setRoadCondition(float roadCondition) {
        RoadCondition = roadCondition;
    }

    public float getSight() {
        return Sight;
    }

    public void setSight(float sight) {
        Sight = sight;
    }

    public float getSecurity() {
        return Security;
    }

    public void setSecurity(float security) {
        Security = security;
    }

    public float getLife() {
        return Life;
    }

    public void setLife(float life) {
        Life = life;
    }
}
