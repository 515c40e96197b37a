/*
 * Wraps the tour product endpoints behind TourProductLab. Each call builds or takes a request
 * model, sends it through one of two HttpHandle instances and unwraps the GenericsResultModel
 * envelope. Search, special-offer lookup and both free-gain calls block the caller and turn every
 * failure into null or false after printing the stack trace. Detail lookup, order submission and
 * re-payment run asynchronously and pass success, failed and exception to the caller's callback
 * unchanged. Order submission, free gain and re-payment use the cookie-carrying handle, while
 * search and the two lookups use the plain one.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.TourProductLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.ProductViewModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.model.tourism.TourismDetailViewModel;
import com.talvator.elephant.itinerary.model.tourism.TourismOrderModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.util.List;

/**
 * 景点中心
 */
public class TourProductImpl implements TourProductLab {
    /**
     * Plain handle with no cookie handler, used for search, special-offer and detail lookups.
     */
    private HttpHandle httpHandle;
    /**
     * Built with the shared handler from HttpCookieHandleImpl.getInstance(context), and used by
     * every call that submits orders, claims free products or fetches a payment link.
     */
    private HttpHandle cookieHttpHandle;

    /**
     * Both handles are built eagerly from the same Context, so any method can be called right
     * after construction.
     */
    public TourProductImpl(Context context) {
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), context);

        cookieHttpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), context, HttpCookieHandleImpl.getInstance(context));

    }

    /**
     * Sends the caller's search model unchanged, so its own URL and method decide the request. The
     * list is returned only when the envelope status is exactly "ok", otherwise null.
     */
    @Override
    public List<ProductViewModel> searchProduct(SearchParamsModel paramsModel) {
        List<ProductViewModel> viewModelList = null;
        try {
            // The anonymous TypeToken subclass keeps the full generic type so the parser can
            // rebuild GenericsResultModel<List<ProductViewModel>>. The cast itself is unchecked.
            GenericsResultModel<List<ProductViewModel>> resultModel =
                    (GenericsResultModel<List<ProductViewModel>>) httpHandle.request(paramsModel, new TypeToken<GenericsResultModel<List<ProductViewModel>>>() {
                    }.getType());
            // The comparison is case-sensitive and null-safe: a null envelope, a null status or
            // "OK" all leave the result null. Even with status "ok", the data field itself may be
            // null.
            if (resultModel != null && "ok".equals(resultModel.getStatus())) {
                viewModelList = resultModel.getData();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        // Reached both after success and after any of the three caught exceptions, which are only
        // printed. A null return therefore covers a bad status, a null envelope and a transport or
        // login failure alike.
        return viewModelList;
    }

    //获取特价推荐
    @Override
    public List<ProductViewModel> getSpecialDetail(String specialId) {
        // Builds a GET request by hand instead of taking a params model. The id is appended as
        // given with no URL encoding, so specialId "12" yields GetTourismSpecialDetails +
        // "?id=12".
        BaseParamsModel paramsModel = new BaseParamsModel();
        paramsModel.setBaseUrl(TalvatorConfigurationSetting.GetTourismSpecialDetails + "?id=" + specialId);
        paramsModel.setMethod(Method.Get);

        // Result handling mirrors searchProduct: the list only when status is "ok", otherwise
        // null, with exceptions printed and swallowed.
        List<ProductViewModel> viewModelList = null;
        try {
            GenericsResultModel<List<ProductViewModel>> resultModel =
                    (GenericsResultModel<List<ProductViewModel>>) httpHandle.request(paramsModel, new TypeToken<GenericsResultModel<List<ProductViewModel>>>() {
                    }.getType());
            if (resultModel != null && "ok".equals(resultModel.getStatus())) {
                viewModelList = resultModel.getData();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return viewModelList;
    }

    //查询产品详细
    @Override
    public void getTourismDetailViewModel(String tourismId, final RequstCallBack<GenericsResultModel<TourismDetailViewModel>> resultModelRequstCallBack) {
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetTourismDetail + "?id=" + tourismId);
        baseParamsModel.setMethod(Method.Get);
        // Returns immediately. The wrapper callback only forwards each outcome, so the thread that
        // runs success, failed or exception is decided by HttpHandle.requestAsync.
        httpHandle.requestAsync(baseParamsModel,
                new TypeToken<GenericsResultModel<TourismDetailViewModel>>() {
                }.getType(),
                new RequstCallBack<GenericsResultModel<TourismDetailViewModel>>() {
                    @Override
                    public void success(GenericsResultModel<TourismDetailViewModel> result) {
                        resultModelRequstCallBack.success(result);
                    }

                    @Override
                    public void failed(Object obj) {
                        resultModelRequstCallBack.failed(obj);
                    }

                    @Override
                    public void exception(Exception e) {
                        resultModelRequstCallBack.exception(e);
                    }
                });
    }

    //提交订单
    @Override
    public void submitTourismOrder(TourismOrderModel tourismOrder, final RequstCallBack<GenericsResultModel<String>> callBack) {
        // The order model is itself the request parameters, so its URL and method come from
        // TourismOrderModel; it is sent through the cookie handle.
        cookieHttpHandle.requestAsync(tourismOrder, new TypeToken<GenericsResultModel<String>>() {
        }.getType(), new RequstCallBack<GenericsResultModel<String>>() {
            @Override
            public void success(GenericsResultModel<String> result) {
                callBack.success(result);
            }

            @Override
            public void failed(Object obj) {
                callBack.failed(obj);
            }

            @Override
            public void exception(Exception e) {
                callBack.exception(e);
            }
        });
    }

    //免费获取产品
    @Override
    public boolean freeGainTourism(String seqID) {
        // Returns the server's Boolean when status is "ok" and data is non-null. Every other
        // outcome, including the caught exceptions, yields false.
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setMethod(Method.Get);
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.FreeGainTourism + "?seqId=" + seqID);
        try {
            GenericsResultModel<Boolean> resultModel =
                    (GenericsResultModel<Boolean>) cookieHttpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<Boolean>>() {
                    }.getType());
            if (resultModel != null && "ok".equals(resultModel.getStatus())) {
                if (resultModel.getData() != null) {
                    // The null check above is needed because returning the Boolean unboxes it.
                    // Without that check, a missing data field would throw NullPointerException.
                    return resultModel.getData();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return false;
    }

    //免费获取产品id
    @Override
    public boolean freeGainTourismById(String tourismId, String seqID) {
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setMethod(Method.Get);
        // Same endpoint and result handling as freeGainTourism, with tourismId placed before
        // seqId. For tourismId "7" and seqID "abc" the query is ?tourismId=7&seqId=abc.
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.FreeGainTourism + "?tourismId=" + tourismId + "&seqId=" + seqID);
        try {
            GenericsResultModel<Boolean> resultModel =
                    (GenericsResultModel<Boolean>) cookieHttpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<Boolean>>() {
                    }.getType());
            if (resultModel != null && "ok".equals(resultModel.getStatus())) {
                if (resultModel.getData() != null) {
                    return resultModel.getData();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return false;
    }

    //用户获取支付链接收银台用
    @Override
    public void rePayOrder(String orderId, final RequstCallBack<GenericsResultModel<String>> callBack) {
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setMethod(Method.Get);
        // Asks the PayWapOrder endpoint, through the cookie handle, for the payment link of an
        // existing order. The returned string is passed to the caller without inspection.
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.PayWapOrder + "?orderId=" + orderId);
        cookieHttpHandle.requestAsync(baseParamsModel, new TypeToken<GenericsResultModel<String>>() {
                }.getType(),
                new RequstCallBack<GenericsResultModel<String>>() {
                    @Override
                    public void success(GenericsResultModel<String> result) {
                        callBack.success(result);
                    }

                    @Override
                    public void failed(Object obj) {
                        callBack.failed(obj);
                    }

                    @Override
                    public void exception(Exception e) {
                        callBack.exception(e);
                    }
                });
    }
}
