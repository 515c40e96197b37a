/*
 * Holds one named index entry: its name, an alias, a level and descriptive content, all kept as
 * text as Gson maps them. SmartWeatherViewModel keeps a list of these and parcels them through
 * writeList, which handles each element as a Serializable.
 */
package com.talvator.elephant.itinerary.model.weather;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SmartIndexWeatherViewModel implements Serializable {

    @Expose
    public String IndexName;
    @Expose
    public String Alias;
    @Expose
    public String Level;
    @Expose
    public String Content;

    public String getIndexName() {
        return IndexName;
    }

    public void setIndexName(String indexName) {
        IndexName = indexName;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
