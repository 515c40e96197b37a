/*
 * Declares save, read and delete for a coordinate. None of the three takes a key or id, and the
 * read returns a single CoordinateModel.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.CoordinateModel;

public interface CoordinateDataPersistence {

    /**
     * 保存坐标
     */
    void saveCoordinate(CoordinateModel coordinateModel);
    /**
     * 获取坐标
     */
    CoordinateModel getCoordinate();

    /**
     * 删除坐标
     */
    void deleteCoordinate();
}
