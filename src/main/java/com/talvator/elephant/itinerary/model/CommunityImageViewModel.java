/*
 * Pairs an image's id, URL and remark with an optional decoded Bitmap that is kept only in memory.
 */
package com.talvator.elephant.itinerary.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommunityImageViewModel implements Serializable {
    @Expose
    public String SeqId;
    @Expose
    public String ImageUrl;
    @Expose
    public String ImageRemark;
    @Expose
    public transient Bitmap Img;

    public String getSeqId() {
        return SeqId;
    }

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getImageRemark() {
        return ImageRemark;
    }

    public void setImageRemark(String imageRemark) {
        ImageRemark = imageRemark;
    }

    public Bitmap getImg() {
        return Img;
    }

    public void setImg(Bitmap img) {
        Img = img;
    }
}
