/*
 * Lists four place categories, each with a fixed index from 0 to 3, which getIndex returns instead
 * of relying on ordinal().
 */
package com.talvator.elephant.itinerary.model.itinerary;

import java.io.Serializable;

public enum PlaceParentCategory implements Serializable {
    //景点==景点 门店==门店 美食==餐厅 其他==其他
    Attraction(0), Hotel(1), Delicacy(2), Other(3);
    private int index;

    PlaceParentCategory(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
