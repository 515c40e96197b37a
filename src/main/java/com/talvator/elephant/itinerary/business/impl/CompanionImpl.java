/*
 * Wraps the server's companion endpoints for an itinerary: searching users, listing companions,
 * adding or removing a companion, and creating or dissolving the itinerary's chat group. Every
 * method builds a GET URL by appending query parameters to a configured base address and sends it
 * through the one HttpHandle held by the instance. It then reads a GenericsResultModel whose
 * status must be exactly "ok". The two list queries return null for blank input, any failure or an
 * empty list. The four string actions return the server's data string or a fixed fallback message,
 * and the checked IOException, HttpException and LoginValidationException are printed and turned
 * into that fallback.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.CompanionLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CompanionInfoModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.util.List;

public class CompanionImpl implements CompanionLab {
    /**
     * Created once per instance and reused by all six requests, with the cookie handler from
     * HttpCookieHandleImpl.getInstance passed in.
     */
    private HttpHandle httpHandle;

    public CompanionImpl(Context context) {
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), context, HttpCookieHandleImpl.getInstance(context));
    }

    @Override
    public List<CompanionInfoModel> searchUsers(String itineraryId, String key) {
        List<CompanionInfoModel> result = null;
        // A null or empty search key returns null without contacting the server; itineraryId is
        // not checked here.
        if (TextUtils.isEmpty(key))
            return result;
        BaseParamsModel requestParamsModel = new BaseParamsModel();
        // Only the user name is percent-encoded, so a key such as "a b" is sent as a%20b;
        // itineraryId is concatenated as it stands.
        requestParamsModel.setBaseUrl(TalvatorConfigurationSetting.SearchUsers + "?itineraryId=" + itineraryId + "&userName=" + Uri.encode(key));
        requestParamsModel.setMethod(Method.Get);
        GenericsResultModel<List<CompanionInfoModel>> list;
        try {
            // The anonymous TypeToken subclass keeps the full generic type
            // GenericsResultModel<List<CompanionInfoModel>> at runtime, so Gson can build typed
            // CompanionInfoModel items instead of raw maps.
            list = httpHandle.request(requestParamsModel,
                    new TypeToken<GenericsResultModel<List<CompanionInfoModel>>>() {
                    }.getType());
            // A missing response or any status other than exactly "ok" yields null, the same value
            // as a failed call.
            if (list == null || !"ok".equals(list.getStatus())) {
                return result;
            }
            // An empty list is folded into null as well, so callers cannot tell "no matches" apart
            // from an error.
            if (list.getData() == null || list.getData().size() == 0)
                return result;
            return list.getData();

        } catch (IOException e) {
            // Checked failures are only printed; control falls through to the final return of
            // null.
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public List<CompanionInfoModel> getItineraryCompanys(String itineraryId) {
        List<CompanionInfoModel> result = null;
        // Here the guard is on itineraryId, the only parameter; a blank id returns null before any
        // request.
        if (TextUtils.isEmpty(itineraryId))
            return result;
        BaseParamsModel requestParamsModel = new BaseParamsModel();
        requestParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetItineraryCompanys + "?itineraryId=" + itineraryId);
        requestParamsModel.setMethod(Method.Get);
        GenericsResultModel<List<CompanionInfoModel>> list;
        try {
            list = httpHandle.request(requestParamsModel,
                    new TypeToken<GenericsResultModel<List<CompanionInfoModel>>>() {
                    }.getType());
            if (list == null || !"ok".equals(list.getStatus())) {
                return result;
            }
            if (list.getData() == null || list.getData().size() == 0)
                return result;
            return list.getData();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String addItineraryCompany(String itineraryId) {
        // Fallback message returned when the status is not "ok" or a checked exception is caught;
        // it is replaced only on success.
        String result = "请求异常";
        BaseParamsModel requestParamsModel = new BaseParamsModel();
        requestParamsModel.setBaseUrl(TalvatorConfigurationSetting.AddItineraryCompany + "?itineraryId=" + itineraryId);
        requestParamsModel.setMethod(Method.Get);
        GenericsResultModel<String> list;
        try {
            list = httpHandle.request(requestParamsModel,
                    new TypeToken<GenericsResultModel<String>>() {
                    }.getType());
            if (list == null || !"ok".equals(list.getStatus())) {
                return result;
            }
            // On success the server's data string is returned without a null check, so whatever
            // the response carries reaches the caller.
            result = list.getData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String removeItineraryCompany(String itineraryId, String account) {
        String result = "请求异常";
        BaseParamsModel requestParamsModel = new BaseParamsModel();
        // The account is percent-encoded as the userName parameter, the same way searchUsers
        // encodes its key.
        requestParamsModel.setBaseUrl(TalvatorConfigurationSetting.RemoveItineraryCompany + "?itineraryId=" + itineraryId + "&userName=" + Uri.encode(account));
        requestParamsModel.setMethod(Method.Get);
        GenericsResultModel<String> list;
        try {
            list = httpHandle.request(requestParamsModel,
                    new TypeToken<GenericsResultModel<String>>() {
                    }.getType());
            if (list == null || !"ok".equals(list.getStatus())) {
                return result;
            }
            result = list.getData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String createChatGroup(String itineraryId) {
        // The chat group methods start from their own fallback messages, returned on a non-"ok"
        // status or a caught exception.
        String resultStr = "创建失败";
        BaseParamsModel requestParamsModel = new BaseParamsModel();
        requestParamsModel.setBaseUrl(TalvatorConfigurationSetting.CreateItineraryChatGroup + "?itineraryId=" + itineraryId);
        requestParamsModel.setMethod(Method.Get);
        GenericsResultModel<String> list;
        try {
            list = httpHandle.request(requestParamsModel,
                    new TypeToken<GenericsResultModel<String>>() {
                    }.getType());
            if (list == null || !"ok".equals(list.getStatus())) {
                return resultStr;
            }
            resultStr = list.getData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    @Override
    public String dissolutionChatGroup(String itineraryId) {
        String resultStr = "解散失败";
        BaseParamsModel requestParamsModel = new BaseParamsModel();
        // Calls the RemoveItineraryChatGroup address; success returns the server's data string
        // just as createChatGroup does.
        requestParamsModel.setBaseUrl(TalvatorConfigurationSetting.RemoveItineraryChatGroup + "?itineraryId=" + itineraryId);
        requestParamsModel.setMethod(Method.Get);
        GenericsResultModel<String> list;
        try {
            list = httpHandle.request(requestParamsModel,
                    new TypeToken<GenericsResultModel<String>>() {
                    }.getType());
            if (list == null || !"ok".equals(list.getStatus())) {
                return resultStr;
            }
            resultStr = list.getData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}
