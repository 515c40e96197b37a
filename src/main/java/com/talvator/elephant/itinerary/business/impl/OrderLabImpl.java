/*
 * Fetches the current user's orders from the server one page at a time. Each instance holds its
 * own HttpHandleImpl, built with DefaultHttpParseImpl and the HttpCookieHandleImpl instance for
 * the context. getOrderList sends a GET to GetWapOrders and returns the list only when the reply
 * is present, has status ok and carries data. Otherwise, and on any caught request exception, it
 * returns null.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.order.OrderViewModel;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.util.List;

/**
 * 订单相关操作实现类
 */
public class OrderLabImpl implements OrderLab {
 private HttpHandle httpHandle = null;
    private Context context = null;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private OrderLabImpl(Context context) {
        this.context = context;
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), this.context,
                HttpCookieHandleImpl.getInstance(context));
    }


    /**
     * Not a singleton: each call builds and returns a fresh object with its own HTTP handle.
     */
    public static OrderLab getInstance(Context context) {
        return new OrderLabImpl(context);
    }
    @Override
    public List<OrderViewModel> getOrderList(int pageIndex, int pageSize) {
       List<OrderViewModel> orderViewModels = null;
        BaseParamsModel orderRequestModel = new BaseParamsModel();
        // Paging goes in the query string: pageIndex 2 and pageSize 20 append
        // ?pageIndex=2&pageSize=20 to the URL.
        String getParams="?pageIndex="+pageIndex+"&pageSize="+pageSize;

        orderRequestModel.setBaseUrl(TalvatorConfigurationSetting.GetWapOrders + getParams);
         orderRequestModel.setMethod(Method.Get);

        try {
          GenericsResultModel<List<OrderViewModel>> resultModel = (GenericsResultModel) httpHandle.request(orderRequestModel,
                    new TypeToken<GenericsResultModel<List<OrderViewModel>>>() {
                    }.getType());
            // The status must equal ok exactly, in lower case; any other status leaves the result
            // null.
            if (resultModel != null && resultModel.getStatus().equals("ok") && null != resultModel.getData()) {
                orderViewModels = resultModel.getData();
            }
        } catch (IOException e) {
            // The exceptions are printed and swallowed, so callers get null for a failed request
            // as well as for an empty or rejected reply.
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return orderViewModels;
    }
}
