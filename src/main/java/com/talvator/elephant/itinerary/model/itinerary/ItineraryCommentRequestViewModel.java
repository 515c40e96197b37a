/*
 * Builds the request body for posting an itinerary comment: target itinerary id, text, overall
 * rating and rating details, on top of whatever BaseParamsModel adds.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;

/**
 * 请求提交评论实体类
 */
public class ItineraryCommentRequestViewModel extends BaseParamsModel {
    @Expose
    private String ItineraryId;
    @Expose
    private String Comment;
    /**
     * ItineraryCommentViewModel nests an ItineraryCommentRatingDetail object, but here the details
     * are one string that the caller must build.
     */
    @Expose
    private String RatingDetails;
    @Expose
    private float Rating;

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getRatingDetails() {
        return RatingDetails;
    }

    public void setRatingDetails(String ratingDetails) {
        RatingDetails = ratingDetails;
    }

    public float getRating() {
        return Rating;
    }

    public void setRating(float rating) {
        Rating = rating;
    }
}
