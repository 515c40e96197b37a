/*
 * Carries the fields of a community post that is to be submitted: remarks, an item name, text, an
 * image string and a list of image models. Its fields are public and can also be reached through
 * getters and setters that add no logic.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;

import java.io.Serializable;
import java.util.List;

public class CommunityContentRequestViewModel  extends BaseParamsModel implements Serializable {
    @Expose
    public String CategoryRemarks;
    @Expose
    public String ItemName;
    @Expose
    public String Content;
    @Expose
    public String ImageStr;
    public List<CommentImageViewModel> Images;

    public String getCategoryRemarks() {
        return CategoryRemarks;
    }

    public void setCategoryRemarks(String categoryRemarks) {
        CategoryRemarks = categoryRemarks;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public List<CommentImageViewModel> getImages() {
        return Images;
    }

    public void setImages(List<CommentImageViewModel> images) {
        Images = images;
    }

    public String getImageStr() {
        return ImageStr;
    }

    public void setImageStr(String imageStr) {
        ImageStr = imageStr;
    }
}
