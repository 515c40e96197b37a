/*
 * Builds weather query parameters for a web API endpoint and sends them through the injected
 * HttpHandle. Coordinate queries return one WeatherManageModel, and city-name queries return a
 * list parsed with a TypeToken. The shorter overloads fill in "json" output and the GPS coordinate
 * type.
 */
package com.talvator.elephant.itinerary.util.impl;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.config.BaiduConfigurationSetting;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.enums.BaiduCoordType;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.WeatherParamsModel;
import com.talvator.elephant.itinerary.model.weather.WeatherManageModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.WeatherApplication;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 天气API
 */
public class WeatherApplicationImpl implements WeatherApplication {

    private HttpHandle handle;

    public WeatherApplicationImpl(HttpHandle handle) {
        this.handle = handle;
    }

    @Override
    public WeatherManageModel getWeather(CoordinateModel location, String output, BaiduCoordType coordinateType) throws IOException, HttpException, LoginValidationException {
        WeatherParamsModel params = new WeatherParamsModel();
        // The endpoint is the configured web API base plus telematics/v3/weather, requested with
        // GET; location and coordinate type are sent as their toString values.
        params.setBaseUrl(BaiduConfigurationSetting.getWebApiUrl() + "telematics/v3/weather");
        params.setMethod(Method.Get);
        params.setLocation(location.toString());
        params.setCoordtype(coordinateType.toString());
        params.setAk("YOUR_BAIDU_AK");
        params.setOutput(output);

        return handle.request(params,WeatherManageModel.class);
    }


    @Override
    public WeatherManageModel getWeather(CoordinateModel location) throws IOException,HttpException,LoginValidationException {

        // Same as the full form, with output "json" and coordinate type GPS.
        return getWeather(location, "json", BaiduCoordType.GPS);
    }

    @Override
    public List<WeatherManageModel> getWeather(String city) throws IOException, HttpException, LoginValidationException {
        List<WeatherManageModel> list = new ArrayList<WeatherManageModel>();

        // The TypeToken keeps the element type so the reply is parsed as a list of
        // WeatherManageModel.
        Type type = new TypeToken<List<WeatherManageModel>>() {
        }.getType();
        // The empty list created above is replaced by whatever request returns.
        list = handle.request(getParams(city),type);

        return list;
    }

    /**
     * Mirrors the coordinate form of getWeather but takes the location as a ready-made string,
     * which here is a city name.
     */
    private WeatherParamsModel getParams(String location, String output, BaiduCoordType coordinateType) {
        WeatherParamsModel params = new WeatherParamsModel();
        params.setBaseUrl(BaiduConfigurationSetting.getWebApiUrl() + "telematics/v3/weather");
        params.setMethod(Method.Get);
        params.setLocation(location);
        params.setCoordtype(coordinateType.toString());
        params.setAk("YOUR_BAIDU_AK");
        params.setOutput(output);

        return params;
    }

    /**
     * The city name goes in the location field, with "json" output and coordinate type GPS.
     */
    private WeatherParamsModel getParams(String city) {

        return getParams(city, "json", BaiduCoordType.GPS);
    }

}
