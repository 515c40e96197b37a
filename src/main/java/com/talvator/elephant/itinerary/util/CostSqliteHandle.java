/*
 * Declares a key-value store of cost records, with save, update, query and delete operations keyed
 * by field names, status and a guid. Queries return strings, KeyValueModel objects or a list of
 * them for a status; save, update and delete return booleans, and several overloads are marked
 * deprecated.
 */
package com.talvator.elephant.itinerary.util;

import com.talvator.elephant.itinerary.model.KeyValueModel;

import java.util.List;

/**
 * 费用管理接口
 */
public interface CostSqliteHandle {

    public String querybyTime(String key, String field, String guid);

    public boolean updatebyTime(String field, String value, String guid);

    public String getCondition(String key, String field, String value);

    public boolean saveData(String field, String value, String status, String guid, String type, String type2);

    public String query(String key, String field, String value, String status);

    @Deprecated
    public String query(String key, String field, String guid);

    public KeyValueModel queryKVModel(String key, String field, String value);

    public boolean updatebyTime(String field, String value, String guid, int i);

    public boolean delete(String memoryId);

    @Deprecated
    public boolean saveData(String field, String value, String status, String guid);

    public boolean saveLoaclData(String field, String value, String status, String guid, String type, String type2);

    @Deprecated
    public KeyValueModel query(String field);

    public List<KeyValueModel> getAllDataByStatus(String status);
}
