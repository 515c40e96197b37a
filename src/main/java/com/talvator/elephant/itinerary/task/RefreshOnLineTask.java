/*
 * A TimerTask that reports the user as online by sending a GET request with status=1 each time it
 * runs, using a cookie-aware HTTP handle built once in the constructor.
 */
package com.talvator.elephant.itinerary.task;

import android.content.Context;

import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.util.TimerTask;

/**
 * 定时发送当前的在线情况
 */
public class RefreshOnLineTask extends TimerTask
{
    HttpHandleImpl httpHandle;
    BaseParamsModel paramsModel;
    public RefreshOnLineTask(Context context)
    {
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(),context, HttpCookieHandleImpl.getInstance(context));
        paramsModel = new BaseParamsModel();
        paramsModel.setBaseUrl(TalvatorConfigurationSetting.UpdateOnlineStatus + "?status=1");
        paramsModel.setMethod(Method.Get);
    }

    @Override
    public void run()
    {
       // Checked failures are only printed, so one failed request does not throw out of run and
       // later scheduled runs still fire.
       try {
           httpHandle.request(paramsModel);
       } catch (IOException e) {
           e.printStackTrace();
       } catch (HttpException e) {
           e.printStackTrace();
       } catch (LoginValidationException e) {
           e.printStackTrace();
       }
    }

    @Override
    public boolean cancel() {
        // cancel only switches the stored URL to status=0 before cancelling; it sends no request
        // itself, so the offline status goes out only if run is called again.
        paramsModel.setBaseUrl(TalvatorConfigurationSetting.UpdateOnlineStatus + "?status=0");
        return super.cancel();
    }
}
