package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of Items, with the TotalCount of all items.
 */
public class PagedList<T> {
    @Expose
    private List<T> Items;
    @Expose
    private int TotalCount;

    public List<T> getItems() {
        return Items;
    }

    public void setItems(List<T> items) {
        Items = items;
    }

    public int getTotalCount() {
        return TotalCount;
    }
}
