/*
 * Stand-in for the app's own backend, which can't be had here: one page of a list in its answers
 * (the app's model.PagedList).
 */
package com.talvator.elephant.itinerary.server;

import java.util.List;

/**
 * Stand-in backend: one page of a list, under the app's class name and JSON keys
 * (model.PagedList: Items, TotalCount).
 */
public class PagedList<T> {
    List<T> Items;
    int TotalCount;

    /** Page pageIndex (from 1) of pageSize rows; a pageSize below 1 gives every row. */
    public static <T> PagedList<T> of(List<T> all, int pageIndex, int pageSize) {
        PagedList<T> page = new PagedList<T>();
        page.Items = page(all, pageIndex, pageSize);
        page.TotalCount = all.size();
        return page;
    }

    public static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageSize < 1) {
            return all;
        }
        int from = Math.min(all.size(), Math.max(pageIndex, 1) * pageSize - pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }
}
