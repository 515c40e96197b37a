/*
 * Fetches a hotel's details and one page of its comments from the server through a single
 * HttpHandle built in the constructor. Both methods build a GET request with the id in the query
 * string. They skip the call entirely when NetworkHelper reports no connection, and unwrap the
 * data of an "ok" GenericsResultModel. Every other outcome, including any exception, which is only
 * logged, yields null, so callers cannot tell being offline from a server failure.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.HotelDetailLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.HotelDetailViewModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.hotel.HotelCommentViewModel;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.model.params.HotelDetailRequeatModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.util.List;

/**
 * 类名：HotelDetailLabImpl
 * 类的描述：酒店组件接口实现类
 */

public class HotelDetailLabImpl implements HotelDetailLab {
    private Context context;
    private DefaultHttpParseImpl defaultHttpParse;
    private HttpCookieHandle httpCookieHandle;
    /**
     * Built once per instance from the parser and cookie handler above, and reused by both
     * requests.
     */
    private HttpHandle httpHandle;

    public HotelDetailLabImpl(Context context) {
        this.context = context;
        defaultHttpParse = new DefaultHttpParseImpl();
        httpCookieHandle = HttpCookieHandleImpl.getInstance(context);
        httpHandle = new HttpHandleImpl(defaultHttpParse, context, httpCookieHandle);
    }

    @Override
    public HotelDetailViewModel getHotelDetailData(int hotelID) {

        HotelDetailRequeatModel hotelDetailRequeatModel = new HotelDetailRequeatModel();
        hotelDetailRequeatModel.setMethod(Method.Get);
        // The int id is appended as the id query parameter; for example, 42 gives GetHotelDetails
        // + "?id=42".
        hotelDetailRequeatModel.setBaseUrl(TalvatorConfigurationSetting.GetHotelDetails + "?id=" + hotelID);
        HotelDetailViewModel hotelDetailViewModel = null;
        try {
            // When offline, no request is made and the result is null.
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<HotelDetailViewModel> genericsResultModel = (GenericsResultModel<HotelDetailViewModel>) httpHandle.request(hotelDetailRequeatModel, new TypeToken<GenericsResultModel<HotelDetailViewModel>>() {
                }.getType());
                // A null data payload is treated the same as a failed status.
                if (genericsResultModel != null && genericsResultModel.getStatus().equals("ok") && genericsResultModel.getData() != null) {
                    hotelDetailViewModel = genericsResultModel.getData();
                }
            }
        } catch (Exception e) {
            // Every exception is caught here, including runtime ones raised during parsing; only
            // its message is logged at info level, and the method then returns null.
            Log.i("getHotelDetailData", String.valueOf(e.getMessage()));
        }
        return hotelDetailViewModel;
    }

    @Override
    public List<HotelCommentViewModel> getHotelComments(String hotelID, int pageIndex, int pageSize) {
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setMethod(Method.Get);
        // Example: hotelID "7", pageIndex 2 and pageSize 10 give "?id=7&pageIndex=2&pageSize=10";
        // the values are appended unchanged.
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetHotelComments + "?id=" + hotelID +
                "&pageIndex=" + pageIndex + "&pageSize=" + pageSize);
        List<HotelCommentViewModel> hotelCommentViewModels = null;
        try {
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<List<HotelCommentViewModel>> genericsResultModel = (GenericsResultModel<List<HotelCommentViewModel>>) httpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<List<HotelCommentViewModel>>>() {
                }.getType());
                if (genericsResultModel != null && genericsResultModel.getStatus().equals("ok") && genericsResultModel.getData() != null) {
                    hotelCommentViewModels = genericsResultModel.getData();
                }
            }
        } catch (Exception e) {
            // As in getHotelDetailData, failures are only logged and surface to the caller as a
            // null list.
            Log.d("TAG", String.valueOf(e.getMessage()));
        }
        return hotelCommentViewModels;
    }
}
