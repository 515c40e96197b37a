/*
 * Loads itinerary comments from the server and wraps them in a ResultModel that carries a status
 * and, on failure, a message. The caller's request model is completed with a method and URL, then
 * sent as a POST through the HttpHandle made in the constructor.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.ItineraryCommentLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.ResultModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentViewModel;
import com.talvator.elephant.itinerary.model.params.GetItineraryCommentRequestParamsModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.util.List;

/**
 * 类名：ItineraryCommentImpl
 * 类的描述：行程评论组件化接口实现类
 */

public class ItineraryCommentImpl implements ItineraryCommentLab {
    private HttpHandle mHttpHandle;
    private Context mContext;

    public ItineraryCommentImpl(Context context) {
        mHttpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), context, HttpCookieHandleImpl.getInstance(context));
        mContext = context;
    }

    @Override
    public ResultModel<List<ItineraryCommentViewModel>> getItineraryComments(GetItineraryCommentRequestParamsModel requestParamsModel) {
        // Changes the caller's params object, overwriting any method or URL already set on it.
        requestParamsModel.setMethod(Method.Post);
        requestParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetItineraryComments);
        // Returned even when nothing is fetched; being offline or getting a non-ok reply leaves
        // status, data and message as a new ResultModel holds them.
        ResultModel<List<ItineraryCommentViewModel>> resultModel = new ResultModel<>();
        try {
            // 首先判断网络是否可用
            if (NetworkHelper.isNetworkConnected(mContext)) {
                GenericsResultModel<List<ItineraryCommentViewModel>> datas = (GenericsResultModel<List<ItineraryCommentViewModel>>) mHttpHandle.request(requestParamsModel, new TypeToken<GenericsResultModel<List<ItineraryCommentViewModel>>>() {
                }.getType());

                // Only an "ok" reply copies data and status; the data may still be null if the
                // server sent none.
                if (datas != null && datas.getStatus().equals("ok")) {
                    resultModel.setData(datas.getData());
                    resultModel.setStatus("ok");

                }
            }
        } catch (IOException e) {
            // Each handled exception type sets status "failed" with its own message, for an IO
            // error, a network timeout or a login validation failure; other exceptions pass
            // through to the caller.
            resultModel.setStatus("failed");
            resultModel.setMessage("Io异常");
        } catch (HttpException e) {
            resultModel.setStatus("failed");
            resultModel.setMessage("网络异常超时");
        } catch (LoginValidationException e) {
            resultModel.setStatus("failed");
            resultModel.setMessage("登陆验证失败");
        }
        return resultModel;
    }
}
