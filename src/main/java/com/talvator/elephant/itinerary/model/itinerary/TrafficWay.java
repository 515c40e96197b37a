/*
 * Lists four travel modes with fixed indexes from 0 to 3, read through getIndex instead of
 * ordinal().
 */
package com.talvator.elephant.itinerary.model.itinerary;

import java.io.Serializable;

public enum TrafficWay implements Serializable{

    //自驾, 公共交通, 高铁, 飞机
    Driving(0), PublicTransit(1),  Train(2),Airplane(3);

    private int index;

    TrafficWay(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
