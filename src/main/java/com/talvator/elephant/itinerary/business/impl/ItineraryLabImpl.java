/*
 * Keeps one process-wide instance that owns the HTTP helpers for weather, routing and server
 * calls, and answers itinerary-screen queries with them. The constructor builds three
 * HttpHandleImpl instances, each with a different parser: one for weather that feeds
 * WeatherApplicationImpl, one for route-matrix requests, and one that carries the shared cookie
 * handle for server calls. getFourDays fills two reused lists, and both route lookups write into
 * one reused DirectionParamsModel, so these members keep mutable state between calls.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.text.format.Time;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.ItineraryLab;
import com.talvator.elephant.itinerary.config.BaiduConfigurationSetting;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.ItinerarySummary;
import com.talvator.elephant.itinerary.model.LocationInforModel;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.model.enums.NavigationMode;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentRequestViewModel;
import com.talvator.elephant.itinerary.model.params.BaiduWeatherItemParamsModel;
import com.talvator.elephant.itinerary.model.params.DirectionParamsModel;
import com.talvator.elephant.itinerary.model.weather.WeatherManageModel;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.DateUtil;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.HttpParse;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.WeatherApplication;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.DirectionHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.WeatherApplicationImpl;
import com.talvator.elephant.itinerary.util.impl.WeatherHttpParseImpl;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItineraryLabImpl implements ItineraryLab {
    private static final String TAG = "ItineraryLab";
    /**
     * Marked volatile so that the double-checked read in get() sees a fully constructed instance
     * when another thread created it.
     */
    private static volatile ItineraryLab sItineraryLab;
    private HttpHandle httpHandle = null;
    private ItinerarySummary mItinerarySummary = null;
    private String mItineraryDayInfor = "";
    private int indexDay = 1;
    private DateConvert dc = null;
    private List<String> addressList = null;
    private WeatherApplication wa = null;
    private List<WeatherManageModel> weatherManageModels = null;
    private List<DirectionModel> directionModels = null;
    private ArrayList<String> threeDays = null;
    /**
     * getFourDays fills this with "M/D" labels and returns this same list object, so a reference
     * returned earlier shows the contents of the next call.
     */
    private List<String> fourDays = null;
    /**
     * Weekday names that parallel fourDays, one per label, rebuilt on every getFourDays call.
     */
    private List<String> forWeeks = null;
    private List<LocationInfor> mLocationInforDay = null;
    private int countLocation = 0;
    private String format = "yyyy-MM-dd";
    List<BaiduWeatherItemParamsModel> baiduWeatherItemParamsModels = null;
    HttpParse parse = null;
    HttpHandle directionHandle = null;
    /**
     * Shared by every route lookup; each call overwrites the URL, key, origins, destinations and
     * mode before it sends the request.
     */
    DirectionParamsModel paramsModel = null;
    private Context context = null;
    private List<LocationInforModel> locationInfors;
    HttpCookieHandle cookieHandle;

    /**
     * Only reachable through get(); the stored context is passed to every handle built here.
     */
    private ItineraryLabImpl(Context appContext) {
        context = appContext;
        locationInfors = new ArrayList<LocationInforModel>();
        addressList = new ArrayList<String>();
        HttpHandle weatherHandle = new HttpHandleImpl(new WeatherHttpParseImpl(), context);
        wa = new WeatherApplicationImpl(weatherHandle);
        weatherManageModels = new ArrayList<WeatherManageModel>();
        directionModels = new ArrayList<DirectionModel>();
        threeDays = new ArrayList<String>();
        dc = new DateConvertImpl();
        mLocationInforDay = new ArrayList<LocationInfor>();
        parse = new DirectionHttpParseImpl();
        directionHandle = new HttpHandleImpl(parse, context);
        paramsModel = new DirectionParamsModel();
        baiduWeatherItemParamsModels = new ArrayList<BaiduWeatherItemParamsModel>();
        fourDays = new ArrayList<String>();
        forWeeks = new ArrayList<String>();
        // The cookie handle comes from its own singleton, so server calls made here share cookie
        // state with ItineraryManagementImpl, which gets it the same way.
        cookieHandle = HttpCookieHandleImpl.getInstance(context);
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), context, cookieHandle);
    }

    /**
     * Only the first caller's Context builds the instance, and later arguments are not used. The
     * second null check inside the lock stops two threads that both saw null from each
     * constructing an instance.
     */
    public static ItineraryLab get(Context c) {
        if (sItineraryLab == null) {
            synchronized (ItineraryLabImpl.class) {
                if (sItineraryLab == null) {
                    sItineraryLab = new ItineraryLabImpl(c);
                }
            }
        }
        return sItineraryLab;
    }

    @Override
    public List<String> getFourDays(String firstDay, String format) {
        // Clearing both lists first leaves exactly four entries in each after the loop.
        fourDays.clear();
        forWeeks.clear();
        // The format parameter hides the field of the same name, so the caller's pattern is the
        // one used.
        Date firstDate = dc.convertFromString(firstDay, format);
        long firsttime = firstDate.getTime();
        long nextTime = firsttime;
        for (int i = 0; i < 4; i++) {
            Time t = new Time();
            // Day i starts i whole days after the first date; for example, i = 3 adds 259,200,000
            // ms, and this largest product still fits in an int.
            long dayTime = firsttime + i * 24 * 3600 * 1000;
            t.set(dayTime);
            t.getWeekNumber();
            // Time.month counts from 0, so month 0 is shown as "1".
            String month = Integer.toString(t.month + 1);
            String monthDay = Integer.toString(t.monthDay);
            fourDays.add(month + "/" + monthDay);
            // nextTime advances by one day on each pass, so it equals dayTime on every iteration.
            if (i == 0) {
                nextTime = firsttime;
            } else {
                nextTime = nextTime + 24 * 3600 * 1000;
            }
            forWeeks.add(DateUtil.getWeekOfDate(nextTime));
        }
        return fourDays;
    }

    @Override
    public int getItineraryDays() {
        return mItinerarySummary.getDays();
    }

    /**
     * 根据百度地图计算两地之间的距离
     *
     * @param currentLocation 源地址
     * @param destination     目的地
     */
    private DirectionModel getDistanceAndDuration(CoordinateModel currentLocation, String destination) {
        // Builds a route-matrix query with driving mode from one origin to one destination.
        paramsModel.setBaseUrl(BaiduConfigurationSetting.getWebApiUrl() + "direction/v1/routematrix");
        paramsModel.setAk("YOUR_BAIDU_AK");
        // The origin is sent as the reversed coordinate string, the same form the public overload
        // produces for the destination.
        paramsModel.setOrigins(currentLocation.toStringReversal());
        paramsModel.setDestinations(destination);
        paramsModel.setMode(NavigationMode.Driving);
        // model stays null if any of the three checked exceptions is thrown, so callers get null
        // instead of an exception.
        DirectionModel model = null;
        try {
            model = directionHandle.request(paramsModel, DirectionModel.class);
        } catch (IOException e) {
        } catch (HttpException e) {
        } catch (LoginValidationException e) {
        }
        return model;
    }

    @Override
    public DirectionModel getDistanceAndDuration(LocationInfor destLocation, CoordinateModel currentLocation) {
        // Converts the destination coordinate with toStringReversal so that it matches the
        // origin's format.
        return getDistanceAndDuration(currentLocation, destLocation.getLocationCoordinate().toStringReversal());
    }

    @Override
    public void saveItineraryComment(ItineraryCommentRequestViewModel commentViewModel,
                                     final RequstCallBack<GenericsResultModel<Boolean>> callBack) {
        // With a null comment model, no request is sent and callBack is never called.
        if (commentViewModel != null) {
            // The anonymous TypeToken subclass keeps the generic argument, so the parser can build
            // a GenericsResultModel<Boolean>.
            Type resultType = new TypeToken<GenericsResultModel<Boolean>>() {
            }.getType();
            // Each of the three outcomes is passed on unchanged. callBack must be non-null, or
            // passing it on throws a NullPointerException.
            httpHandle.requestAsync(commentViewModel, resultType, new RequstCallBack<GenericsResultModel<Boolean>>() {
                @Override
                public void success(GenericsResultModel<Boolean> booleanGenericsResultModel) {
                    callBack.success(booleanGenericsResultModel);
                }

                @Override
                public void failed(Object o) {
                    callBack.failed(o);
                }

                @Override
                public void exception(Exception e) {
                    callBack.exception(e);
                }
            });
        }
    }
}
