/*
 * Declares storage of attraction data keyed by attraction id: saving a data string with extra
 * string fields, reading a time string, and reading a detail model.
 */
package com.talvator.elephant.itinerary.util;

import com.talvator.elephant.itinerary.model.AttractionDetailViewModel;

/**
 * 景点数据库
 */
public interface AttractionSqliteHandle {

    public String querybyTime(String attractionId);

    public boolean saveData(String dataJson,String gman_End,String attractionId,String createTime);

    public AttractionDetailViewModel query(String attractionId);
}
