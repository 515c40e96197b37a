/*
 * Declares eight private String fields for a road book cost header; with no methods, the class
 * exposes none of them.
 */
package com.talvator.elephant.itinerary.model;

public class RoadBookCostTitleModel {
    private String roadBook_icon;
    private String  roadBookTitle;

    private String roadbook_costed;
    private String  totalCost;



    private String amountOfPeople;

    private String  amountOfDays;

    private String authorName;
    private String createTime;
}
