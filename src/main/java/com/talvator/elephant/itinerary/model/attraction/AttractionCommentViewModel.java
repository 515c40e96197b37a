/*
 * Carries one attraction comment as Gson-exposed fields. The source type is a short code that
 * AttractionCommentSource.convertEnum can turn into its enum constant, and the creation time stays
 * an unparsed string.
 */
package com.talvator.elephant.itinerary.model.attraction;

import com.google.gson.annotations.Expose;

public class AttractionCommentViewModel {
    @Expose
    private float Score;
    @Expose
    private short SourceType;
    @Expose
    private String Comments;
    @Expose
    private String CreateTime;

    public short getSourceType() {
        return SourceType;
    }

    public String getComments() {
        return Comments;
    }

    public String getCreateTime() { return CreateTime; }

    public void setCreateTime(String createTime) { CreateTime = createTime; }
}
