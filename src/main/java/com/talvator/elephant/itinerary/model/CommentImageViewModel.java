/*
 * Gson-mapped, Serializable pair of strings, so it can go into an Intent or Bundle as well as into
 * JSON.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Image of a post: its remark (Content) and server Url.
 */
public class CommentImageViewModel implements Serializable {
    /**
     * Field names are the JSON keys, so they must keep this capitalization.
     */
    @Expose
    private String Content;
    @Expose
    private String Url;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
