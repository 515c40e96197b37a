/*
 * Gson-mapped comment with a rating, a date and a text, all strings as received.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * NoData marks the local "no comments" placeholder and is not sent.
 */
public class DelicacyCommentViewModel {
    /**
     * Rating and Date stay text; parse them before comparing or sorting.
     */
    @Expose
    private String Rating;
    @Expose
    private String Date;
    @Expose
    private String Content;
    /**
     * Defaults to false, so every deserialized comment counts as real data.
     */
    private boolean NoData;

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public boolean isNoData() {
        return NoData;
    }

    public void setNoData(boolean noData) {
        NoData = noData;
    }
}
