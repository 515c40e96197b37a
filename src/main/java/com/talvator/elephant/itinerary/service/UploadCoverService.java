/*
 * Uploads a list of file paths to the cover-image endpoint for a given seqId. Each intent is
 * handled on the IntentService worker thread, which starts an AsyncTask. That task calls the HTTP
 * handler's asynchronous upload, and the worker thread blocks on a latch until a success, failure
 * or exception callback fires, or two minutes pass. Without a network connection the intent is
 * dropped and nothing is sent.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UploadCoverService extends IntentService {

    /**
     * Created in onCreate, so it is ready before any intent reaches onHandleIntent.
     */
    private HttpHandle httpHandle = null;

    public UploadCoverService() {
        super("UploadCoverService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), this, HttpCookieHandleImpl.getInstance(this));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<String> files = intent.getStringArrayListExtra("files");
        String seqId = intent.getStringExtra("seqId");
        // Returns once the upload has completed (or after two minutes), so the service stays alive
        // meanwhile. The request runs on an AsyncTask and the handler's own async call.
        uploadPictureAsyn(files, seqId);
    }

    private void uploadPictureAsyn(final List<String> files, final String seqId) {
        if (NetworkHelper.isNetworkConnected(this)) {
            // A count of one lets whichever callback fires first release the waiting worker
            // thread.
            final CountDownLatch done = new CountDownLatch(1);
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    BaseParamsModel baseParamsModel = new BaseParamsModel();
                    baseParamsModel.setMethod(Method.Post);
                    // The seqId travels as a query parameter appended to the configured
                    // cover-image URL.
                    baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.SettingCoverImage + "?seqId=" + seqId);

                    httpHandle.uploadFileAsync(baseParamsModel, files, new TypeToken<GenericsResultModel<List<String>>>() {
                    }.getType(), new HttpFileRequstCallBack<GenericsResultModel<List<String>>>() {
                        @Override
                        public void onSuccess(GenericsResultModel<List<String>> object) {
                            // Each callback runs the base handling before counting down, so that
                            // handling has finished before the worker thread resumes.
                            super.onSuccess(object);
                            done.countDown();
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            done.countDown();
                        }

                        @Override
                        public void exception(Exception ex) {
                            super.exception(ex);
                            done.countDown();
                        }
                    });
                    return null;
                }
            };
            asyncTask.execute();
            try {
                // The result of the wait is ignored. After a timeout the method returns without
                // knowing the outcome, and the service moves on to its next intent.
                done.await(2, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up the worker thread can still see
                // the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }
}
