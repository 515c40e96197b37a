/*
 * Sends itinerary management requests to the app server for copying, page-view counting, detail
 * edits and track edits. All of them go through one HttpHandleImpl built in the constructor with
 * the shared cookie handle. Each request is a BaseParamsModel or ItineraryEditRequestViewModel
 * with its method and URL set. Each response is parsed as GenericsResultModel<Boolean>, where a
 * status of "ok" together with the data flag means success. editItinerary runs its request on a
 * cached thread pool and reports through a callback, while the other three methods block the
 * calling thread. The offline check comes first: the two edit methods show a toast, and copying
 * and page-view counting skip the request without one.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.ItineraryManagementLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.Line;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.model.params.ItineraryEditRequestViewModel;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.util.List;

public class ItineraryManagementImpl implements ItineraryManagementLab {
    /**
     * A single handle serves every request from this instance and carries the shared cookies.
     */
    private HttpHandleImpl httpHandle;
    private Context mContext;

    /**
     * Receives the outcome of editItinerary: true only when the server status is "ok" and its data
     * is true.
     */
    public interface ItineraryEditCallBack {
        void result(boolean isSucess);
    }

    public ItineraryManagementImpl(Context context) {
        mContext = context;
        HttpCookieHandle cookieHandle = HttpCookieHandleImpl.getInstance(mContext);
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), mContext, cookieHandle);
    }

    @Override
    public boolean CopyItinerary(String seqId, String authorId) {
        boolean flag = false;
        if (TextUtils.isEmpty(seqId)) {
            return flag;
        }
        BaseParamsModel model = new BaseParamsModel();
        model.setMethod(Method.Get);
        // Both values are appended to the query as given; a null authorId becomes the text "null"
        // through string concatenation.
        model.setBaseUrl(TalvatorConfigurationSetting.CopyItinerary + "?seqId=" + seqId + "&authorId=" + authorId);
        if (NetworkHelper.isNetworkConnected(mContext)) {
            try {
                GenericsResultModel<Boolean> resultModel = httpHandle.request(model,
                        new TypeToken<GenericsResultModel<Boolean>>() {
                        }.getType());
                if (resultModel.getStatus().equals("ok")) {
                    return resultModel.getData();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (LoginValidationException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    @Override
    public void TickItineraryPv(String seqId) {
        if (TextUtils.isEmpty(seqId))
            return;
        BaseParamsModel model = new BaseParamsModel();
        model.setMethod(Method.Get);
        model.setBaseUrl(TalvatorConfigurationSetting.TickItineraryPv + "?itineraryId=" + seqId);
        if (NetworkHelper.isNetworkConnected(mContext)) {
            try {
                GenericsResultModel<Boolean> resultModel = httpHandle.request(model,
                        new TypeToken<GenericsResultModel<Boolean>>() {
                        }.getType());

                resultModel.getStatus().equals("ok");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (LoginValidationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void editItinerary(final ItineraryViewModel itineraryViewModel, final ItineraryEditCallBack itineraryEditCallBack) {
        // This check runs on the caller's thread: offline, it shows a toast and does not call the
        // callback at all.
        if (!NetworkHelper.isNetworkConnected(mContext)) {
            NetworkHelper.notNetWorkToast(mContext);
            return;
        }
        // A null model is reported as false right away, on the caller's thread.
        if (itineraryViewModel == null) {
            if (itineraryEditCallBack != null)
                itineraryEditCallBack.result(false);
            return;
        }
        // The request runs on a pool thread, so the callback also fires off the caller's thread,
        // and receivers that touch views must post back to the main thread.
        ExecutorServiceFactory.getCachedPool().submit(new Runnable() {
            @Override
            public void run() {
                ItineraryEditRequestViewModel param = new ItineraryEditRequestViewModel();
                param.setMethod(Method.Post);
                param.setBaseUrl(TalvatorConfigurationSetting.EditItineraryDetail);
                param.setSeqId(itineraryViewModel.getSeqId());
                param.setCreate(itineraryViewModel.isCreate());
                // The whole view model is serialized as JSON into details, while seqId and the
                // create flag are also sent as separate fields.
                param.setDetails(JsonConverter.serialize(itineraryViewModel));
                // The network is checked again because it may drop between submit and run; offline
                // at this point gives false without a toast.
                if (NetworkHelper.isNetworkConnected(mContext)) {
                    try {
                        GenericsResultModel<Boolean> resultModel = httpHandle.request(param,
                                new TypeToken<GenericsResultModel<Boolean>>() {
                                }.getType());
                        // Every branch below makes exactly one result call when a callback is set,
                        // and true comes only from "ok" with data true.
                        if (resultModel.getStatus().equals("ok")) {
                            if (resultModel.getData()) {
                                if (itineraryEditCallBack != null)
                                    itineraryEditCallBack.result(true);
                            } else {
                                if (itineraryEditCallBack != null)
                                    itineraryEditCallBack.result(false);
                            }
                        } else if (itineraryEditCallBack != null)
                            itineraryEditCallBack.result(false);
                    } catch (IOException e) {
                        if (itineraryEditCallBack != null)
                            itineraryEditCallBack.result(false);
                        e.printStackTrace();
                    } catch (HttpException e) {
                        if (itineraryEditCallBack != null)
                            itineraryEditCallBack.result(false);
                        e.printStackTrace();
                    } catch (LoginValidationException e) {
                        if (itineraryEditCallBack != null)
                            itineraryEditCallBack.result(false);
                        e.printStackTrace();
                    }
                } else {
                    if (itineraryEditCallBack != null)
                        itineraryEditCallBack.result(false);
                }
            }
        });

    }

    @Override
    public boolean editItineraryTrack(String seqId, List<Line> points) {
        boolean flag = false;
        if (!NetworkHelper.isNetworkConnected(mContext)) {
            NetworkHelper.notNetWorkToast(mContext);
            return flag;
        }
        // Validation comes after the network check, so an empty seqId while offline still produces
        // the toast.
        if (TextUtils.isEmpty(seqId) || points == null) {
            return flag;
        }
        ItineraryEditRequestViewModel param = new ItineraryEditRequestViewModel();
        param.setMethod(Method.Post);
        param.setBaseUrl(TalvatorConfigurationSetting.EditItineraryTrack);
        param.setPoints(points);
        param.setSeqId(seqId);
        if (NetworkHelper.isNetworkConnected(mContext)) {
            try {
                GenericsResultModel<Boolean> resultModel = httpHandle.request(param,
                        new TypeToken<GenericsResultModel<Boolean>>() {
                        }.getType());
                if (resultModel.getStatus().equals("ok")) {
                    // flag stays false on a non-"ok" status or when one of the caught exceptions
                    // is thrown.
                    flag = resultModel.getData();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (LoginValidationException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }
}
