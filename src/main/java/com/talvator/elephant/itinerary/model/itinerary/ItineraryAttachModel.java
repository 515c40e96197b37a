/*
 * Holds the summary of an attached itinerary: cover, sequence id, schedule name, creation date
 * text and author, all strings marked for Gson and Serializable. The fields are public, so direct
 * access and the accessors read and write the same values.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ItineraryAttachModel implements Serializable {
    @Expose
    public String Cover;
    @Expose
    public String SeqId;
    @Expose
    public String ScheduleName;
    /**
     * The date stays as text; no parsing happens in this class.
     */
    @Expose
    public String CreateDateString;
    @Expose
    public String Author;

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getCreateDateString() {
        return CreateDateString;
    }

    public void setCreateDateString(String createDateString) {
        CreateDateString = createDateString;
    }

    public String getScheduleName() {
        return ScheduleName;
    }

    public void setScheduleName(String scheduleName) {
        ScheduleName = scheduleName;
    }

    public String getSeqId() {
        return SeqId;
    }

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }
}
