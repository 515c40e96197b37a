/*
 * One batch of search results together with the server's total count.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the list items, so this works only if
 * ItinerarySearchResultViewModel is Serializable as well.
 */
public class ItinerarySearchResultViewModels implements Serializable {
    @Expose
    private List<ItinerarySearchResultViewModel> Results;
    @Expose
    private int Total;

    public List<ItinerarySearchResultViewModel> getResults() {
        return Results;
    }

    public void setResults(List<ItinerarySearchResultViewModel> results) {
        Results = results;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
