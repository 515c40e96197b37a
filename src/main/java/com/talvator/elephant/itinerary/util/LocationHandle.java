/*
 * Declares location services: finding an area from the IP address or from geocoder parameters,
 * reading the current coordinate, computing a driving direction, and keeping the last located area
 * and its name.
 */
package com.talvator.elephant.itinerary.util;

import android.app.Activity;

import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.model.params.DirectionParamsModel;
import com.talvator.elephant.itinerary.model.params.GeocoderParamsModel;

import java.io.IOException;

/**
 * Title: locationHandle
 */
public interface LocationHandle {

    //获取通过ip获得的位置
	public AreaModel getAreaByIp();

    /**
     * 获取对于坐标的城市名称
     * 返回城市名
     * @param params
     * @return String
     * @throws IOException 
     * @throws HttpException 
     * @throws LoginValidationException 
     */
    @Deprecated
    public String getCityByLocation(GeocoderParamsModel params) throws IOException, HttpException, LoginValidationException;

    //获取当前位置
	public CoordinateModel getCurrentLocation(Activity act);

    /**
     * Unlike getCurrentLocation, this hands the coordinate to the callback instead of returning
     * it.
     */
    void locateCurrentLocation(Activity activity,boolean isShowDialog,RequstCallBack<CoordinateModel> callBack);

    DirectionModel getDriving(DirectionParamsModel directionParams);

    /**
     * Throws the same IO, HTTP and login exceptions as the deprecated getCityByLocation, but
     * returns an AreaModel rather than a String.
     */
    AreaModel getAreaByLocation(GeocoderParamsModel geocoderParams) throws IOException, HttpException, LoginValidationException;

	//最后定位的地址名称
	public String getLastLocationName();

	public void setLastLocationName(String name);

	/**
	 * Stores a whole AreaModel, which getLastLocation returns; the location name has its own
	 * separate setter and getter.
	 */
	public void saveLastLocation(AreaModel areaModel);

	//最后定位的坐标
	public AreaModel getLastLocation();

}
