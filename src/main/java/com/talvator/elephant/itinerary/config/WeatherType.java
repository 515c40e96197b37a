/*
 * String tags for four kinds of weather data: live observation, three-day forecast, indices and
 * alarms.
 */
package com.talvator.elephant.itinerary.config;

public class WeatherType {
    public static final String OBSERVE = "observe";//实况
    public static final String FORECAST = "forecast3d";//三天预报
    public static final String INDEX = "index";//指数
    public static final String ALARM = "alarm";//预警
}
