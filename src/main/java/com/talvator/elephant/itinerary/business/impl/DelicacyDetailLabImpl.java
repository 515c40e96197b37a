/*
 * Fetches the detail record and the comment list of one delicacy item from the server by numeric
 * id. Both methods check connectivity, send a blocking GET through the instance's HttpHandle and
 * accept the data only when the response status is "ok". Their failure values differ: the detail
 * call returns null on every failure. The comment call returns null when offline or on a bad
 * status, but an empty list when an exception is thrown.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.DelicacyDetailLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.DelicacyCommentViewModel;
import com.talvator.elephant.itinerary.model.DelicacyDetailViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.model.params.HotelDetailRequeatModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.util.ArrayList;
import java.util.List;

public class DelicacyDetailLabImpl implements DelicacyDetailLab {
    private HttpHandle httpHandle;
    private DefaultHttpParseImpl defaultHttpParse;
    private HttpCookieHandle httpCookieHandle;
    /**
     * Kept for the NetworkHelper connectivity checks in both methods.
     */
    private Context context;

    public DelicacyDetailLabImpl(Context context) {
        this.context = context;
        defaultHttpParse = new DefaultHttpParseImpl();
        httpCookieHandle = HttpCookieHandleImpl.getInstance(context);
        httpHandle = new HttpHandleImpl(defaultHttpParse, context, httpCookieHandle);
    }

    @Override
    public DelicacyDetailViewModel getDelicacyDetailData(int id) {
        // The request is built with HotelDetailRequeatModel, setting only its base URL and method;
        // the id becomes the id query parameter, so id 42 gives "?id=42".
        HotelDetailRequeatModel detailRequeat = new HotelDetailRequeatModel();
        detailRequeat.setBaseUrl(TalvatorConfigurationSetting.GetDelicacyDetails + "?id=" + id);
        Log.i("getDelicacyDetailData", id + "");
        detailRequeat.setMethod(Method.Get);
        DelicacyDetailViewModel delicacyDetailViewModel = null;
        try {
            // Offline, no request is sent and null is returned.
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<DelicacyDetailViewModel> resultModel = httpHandle.request(detailRequeat, new TypeToken<GenericsResultModel<DelicacyDetailViewModel>>() {
                }.getType());
                if (resultModel != null) {
                    // getStatus() is dereferenced directly; a null status throws, which the catch
                    // below turns into a logged failure returning null.
                    if (resultModel.getStatus().equals("ok")) {
                        if (resultModel.getData() != null) {
                            delicacyDetailViewModel = resultModel.getData();
                        }


                    }
                }
            }


        } catch (Exception e) {
            // Every exception, checked or not, is logged with its stack trace and the method
            // returns null.
            Log.e("getDelicacyDetailData", "request failed", e);
        }
        return delicacyDetailViewModel;

    }

    @Override
    public List<DelicacyCommentViewModel> getDelicacyCommentData(int id) {
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetDelicacyComments + "?id=" + id);
        baseParamsModel.setMethod(Method.Get);
        List<DelicacyCommentViewModel> delicacyCommentViewModels = null;
        try {
            // Offline, no request is sent and the result stays null.
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<List<DelicacyCommentViewModel>> resultModel = httpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<List<DelicacyCommentViewModel>>>() {
                }.getType());
                if (resultModel != null) {
                    // A non-"ok" status or missing data leaves the result null, the same as being
                    // offline.
                    if (resultModel.getStatus().equals("ok")) {
                        if (resultModel.getData() != null) {
                            delicacyCommentViewModels = resultModel.getData();
                        }


                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null status throwing on equals, yields an empty list
            // rather than null, so request errors look like an item with no comments.
            delicacyCommentViewModels = new ArrayList<>();
        }
        return delicacyCommentViewModels;
    }
}
