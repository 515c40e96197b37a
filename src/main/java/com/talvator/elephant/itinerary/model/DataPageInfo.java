/*
 * Carries two Gson-exposed ints, PageSize and PageIndex. Nothing checks their range, so zero or
 * negative values pass through unchanged.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * 分页信息
 */
public class DataPageInfo {
    @Expose
    private int PageSize;
    @Expose
    private int PageIndex;

    public void setPageSize(int PageSize){
        this.PageSize = PageSize;
    }
    public int getPageSize(){
        return this.PageSize;
    }
    public void setPageIndex(int PageIndex){
        this.PageIndex = PageIndex;
    }
    public int getPageIndex(){
        return this.PageIndex;
    }
}
