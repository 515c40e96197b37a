/*
 * Holds one companion record whose Gson fields have short keys, mapped to longer accessor names,
 * plus a local time string. getNikeName and setNikeName work on nk, and getUserId and setUserId
 * work on ud.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CompanionModel implements Serializable {
    // Field names are the JSON keys used by Gson
    @Expose
    private String lt;
    @Expose
    private String lg;
    @Expose
    private String nk;
    @Expose
    private String us;
    /**
     * ud starts as an empty string, so getUserId gives that string instead of null until a value
     * is set or parsed.
     */
    @Expose
    private String ud="";
    @Expose
    List<String> uds;
    private String time;

    public List<String> getUds() {
        return uds;
    }

    public void setUds(List<String> uds) {
        this.uds = uds;
    }

    public String getNikeName() {
        return nk;
    }

    public void setNikeName(String nikeName) {
        this.nk = nikeName;
    }

    public String getUserId() {
        return ud;
    }

    public void setUserId(String userId) {
        this.ud = userId;
    }

    public String getLg() {
        return lg;
    }

    public void setLg(String lg){
        this.lg = lg;
    }

    public String getUs() {
        return us;
    }

    public void setUs(String us){
        this.us = us;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt){
        this.lt = lt;
    }
    public String getTime() {
        return time;
    }

    public void setTime(String time){
        this.time = time;
    }

}
