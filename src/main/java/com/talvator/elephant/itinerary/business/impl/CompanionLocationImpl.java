/*
 * Loads the companions of an itinerary for the map screen and submits a gathering place.
 * getAllCompanionList is a blocking GET guarded by a connectivity check, while setGatherPlace
 * hands its parameters to the HttpHandle's asynchronous request and reports through a callback.
 * Both share the HttpHandle built in the constructor around the cookie handler from
 * HttpCookieHandleImpl.getInstance.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.MapActivityLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CompanionModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.model.params.GatheringPlaceParamsModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompanionLocationImpl implements MapActivityLab {

    private HttpHandle httpHandle;
    private HttpCookieHandle httpCookieHandle;
    private ExecutorService pool;
    private Context context;

    /**
     * The context is kept for the connectivity check in getAllCompanionList.
     */
    public CompanionLocationImpl(Context context) {
        this.context = context;
        this.httpCookieHandle = HttpCookieHandleImpl.getInstance(context);
        this.httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), context, httpCookieHandle);
        this.pool = Executors.newSingleThreadExecutor();
    }

    @Override
    public List<CompanionModel> getAllCompanionList(String itineraryId) {
        List<CompanionModel> result = null;
        BaseParamsModel requestParamsModel = new BaseParamsModel();
        requestParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetCompanionInfo + "?itineraryId=" + itineraryId);
        requestParamsModel.setMethod(Method.Get);
        try {
            // When offline no request is made and null is returned, the same value as a failed
            // call.
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<List<CompanionModel>> list = httpHandle.request(requestParamsModel,
                        new TypeToken<GenericsResultModel<List<CompanionModel>>>() {
                        }.getType());
                // A missing response or a status other than "ok" also returns null.
                if (list == null || !"ok".equals(list.getStatus())) {
                    return result;
                }
                result = list.getData();
                // An "ok" response without data becomes an empty list, so null always means
                // failure or no network and an empty list means no companions.
                if (result == null) result = new ArrayList<>();

            }
        } catch (IOException e) {
            // An IOException returns null at once; the other two checked exceptions are printed
            // and also end with null.
            return result;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setGatherPlace(GatheringPlaceParamsModel gatherPlace, RequstCallBack<Boolean> callBack) {
        // The parameters model itself is the request, so the caller must already have set its URL
        // and method; the response is parsed as a Boolean and the outcome arrives only through
        // callBack.
        httpHandle.requestAsync(gatherPlace, Boolean.class, callBack);
    }


    private List<CompanionModel> sortData(List<CompanionModel> list) {
        List<CompanionModel> result = new ArrayList<>();
        for (CompanionModel item : list) {
            if (item.getUs().equals("2"))
                result.add(item);
            else
                result.add(0, item);
        }
        return result;
    }
}
