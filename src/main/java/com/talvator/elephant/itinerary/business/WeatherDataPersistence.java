package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.core.exception.TalvatorException;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.weather.SmartDynamicWeatherViewModel;
import com.talvator.elephant.itinerary.model.weather.SmartIndexWeatherViewModel;
import com.talvator.elephant.itinerary.model.weather.SmartNormalWeatherViewModel;
import com.talvator.elephant.itinerary.model.weather.WeatherAlarm;
import com.talvator.elephant.itinerary.model.weather.WeatherManageModel;
import com.talvator.elephant.itinerary.model.weather.WeatherSummary;

import java.util.List;

/**
 * 描述:天气数据层
 */
public interface WeatherDataPersistence {
	/**
	 * 获取温馨提示
	 */
	List<WeatherAlarm> getAlarmWeather(LocationInfor currLocationInfor,
			String date);
	
	/**
	 * 获取天气预测天气
	 */
	SmartNormalWeatherViewModel getForeCastWeather(
			LocationInfor currLocationInfor, String date);
	
	/**
	 * 获取生活指数
	 */
	List<SmartIndexWeatherViewModel> getIndexWeather(
			LocationInfor currLocationInfor, String date);
	
	/**
	 * 获取实况天气
	 */
	SmartDynamicWeatherViewModel getObserveWeather(
			LocationInfor currLocationInfor, String date);
	
	/**
	 * 获取天气概况
	 */
	WeatherSummary getWeatherSummary(LocationInfor currLocationInfor,
			String date);
	
	/**
	 * 保存温馨提示
	 */
	void saveAlarmWeather(LocationInfor currLocationInfor, String date,
			List<WeatherAlarm> weatherAlarms);
	
	/**
	 * 保存天气预测天气
	 */
	void saveForeCastWeather(LocationInfor currLocationInfor, String date,
			SmartNormalWeatherViewModel smartNormalWeatherViewModel);
	
	/**
	 * 保存生活指数
	 */
	void saveIndexWeather(LocationInfor currLocationInfor, String date,
			List<SmartIndexWeatherViewModel> smartIndexWeatherViewModels);
	
	/**
	 * 保存实况天气
	 */
	void saveObserveWeather(LocationInfor currLocationInfor, String date,
			SmartDynamicWeatherViewModel smartDynamicWeatherViewModel);
	
	/**
	 * 设置天气数据城市ID
	 */
	void setAreaId(int locationId);
	
	/**
	 * 保存天气数据到内容提供者里面
	 */
	void saveWeatherDataToContentProvider(List<WeatherManageModel>lstWeatherManageModels,List<LocationInfor>addingLacationInfors) throws TalvatorException;
	
	/**
	 * 获取内容提供者里面的天气数据
	 */
	List<WeatherManageModel>getWeatherDataFromContentProvider(List<LocationInfor>lstLocationInfors)throws TalvatorException;
	
	/***
	 *  删除过期地点天气数据
	 */
	void deleteOverdueWeatherDataFromContentProvider(List<LocationInfor> locations);
	
	/**
	 * 删除所有的天气数据
	 */
	void deleteWeatherData();
	
	/**
	 * 删除所有过期的天气数据
	 */
	void deleteExpireWeatherData();
	
	/**
	 * 获取程序缓存的地点天气过期时间
	 */
	int getExpireWeatherData();

	
}
