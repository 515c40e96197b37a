/*
 * Wraps a list of Weibo topic entries together with a topic count and an attraction count, all
 * exposed to Gson.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class WeiboDetailsModel {
    @Expose
    private List<WeiboDetailsViewModel> WeiboDetailsViewModels;
    @Expose
    private int Count;
    @Expose
    private int AttractionCount;

    public int getAttractionCount() {
        return AttractionCount;
    }

    public void setAttractionCount(int attractionCount) {
        AttractionCount = attractionCount;
    }

    /**
     * 话题总数
     *
     * @param count
     */
    public void setCount(int count) {
        // The count is stored as given and is never derived from the list's size, so Count and the
        // list length can differ.
        Count = count;
    }

    public int getCount() {
        return Count;
    }

    /**
     * 话题
     *
     * @param weiboDetailsViewModels
     */
    public void setWeiboDetailsViewModels(List<WeiboDetailsViewModel> weiboDetailsViewModels) {
        WeiboDetailsViewModels = weiboDetailsViewModels;
    }

    /**
     * Returns the stored list itself, not a copy, or null if no list was ever set.
     */
    public List<WeiboDetailsViewModel> getWeiboDetailsViewModels() {
        return WeiboDetailsViewModels;
    }
}
