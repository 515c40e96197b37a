/*
 * Declares weather lookups that return WeatherManageModel results: by coordinate alone, by
 * coordinate with an address string and a Baidu coordinate type, or as a list for places given in
 * one locations string. Each variant declares the same IO, HTTP and login-validation exceptions
 * for callers to handle.
 */
package com.talvator.elephant.itinerary.util;

import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.enums.BaiduCoordType;
import com.talvator.elephant.itinerary.model.weather.WeatherManageModel;

import java.io.IOException;
import java.util.List;

/**
 * <p>Title: WeatherApplication</p>
 * <p>Description: 天气相关的操作</p>
 */
public interface WeatherApplication {

    WeatherManageModel getWeather(CoordinateModel coordinateModel) throws IOException, HttpException, LoginValidationException;

    WeatherManageModel getWeather(CoordinateModel coordinateModel, String addrs, BaiduCoordType baiduCoordType) throws IOException, HttpException, LoginValidationException;

    List<WeatherManageModel> getWeather(String locations) throws IOException, HttpException, LoginValidationException;
}
