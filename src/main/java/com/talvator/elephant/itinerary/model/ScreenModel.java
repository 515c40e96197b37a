/*
 * Holds one option as name, value and screentype, which are fixed by the constructor because they
 * have no setters. The selection flag is the only field that can change later. A caller toggling a
 * choice flips it through setIsSelected while the other three stay as built.
 */
package com.talvator.elephant.itinerary.model;

/**
 * A filter choice of a search screen.
 */
public class ScreenModel {
    private String name;
    private String value;
    private String screentype;
    private boolean isSelected;

    public ScreenModel(String name, String value, String screentype, boolean isSelected) {
        this.name = name;
        this.value = value;
        this.screentype = screentype;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getScreentype() {
        return screentype;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
