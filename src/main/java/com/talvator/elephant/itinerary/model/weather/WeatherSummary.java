/*
 * A weather summary for one area: weather type, area id and three timestamps kept as strings. No
 * field has @Expose, so Gson set to require that annotation reads and writes none of them.
 * UpdateTime has a setter but no getter.
 */
package com.talvator.elephant.itinerary.model.weather;

public class WeatherSummary {
    private String WeatherType;
    private int AreaId;
    private String CreateTime;
    private String PublishTime;
    private String UpdateTime;

    public String getWeatherType() {
        return WeatherType;
    }

    public void setWeatherType(String weatherType) {
        WeatherType = weatherType;
    }

    public int getAreaId() {
        return AreaId;
    }

    public void setAreaId(int areaId) {
        AreaId = areaId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
