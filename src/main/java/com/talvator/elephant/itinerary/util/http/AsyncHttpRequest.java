/*
 * Runs one HTTP call off the UI thread as an AsyncTask. doInBackground turns the first params
 * model into a GET or POST request through getRequest, sends it with a new client in sendRequest,
 * and hands the response to HttpParse for conversion into the target Type. The result, or null
 * after an IOException, reaches the callback in onPostExecute. An AsyncTask instance can execute
 * only once, so create a new one for each request.
 */
package com.talvator.elephant.itinerary.util.http;

import android.os.AsyncTask;

import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpParse;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

/*
* 采用新的线程处理Http请求和与服务器的通信
* */
public class AsyncHttpRequest<InT extends BaseParamsModel, OutT> extends AsyncTask<InT, Void, OutT> {

    /**
     * Receives the parsed result on the UI thread, once doInBackground has returned it.
     */
    private RequstCallBack<OutT> callBack;

    /**
     * Supplies a stored Cookie header for the request's base URL. It may be null, in which case no
     * cookie is added.
     */
    private HttpCookieHandle cookieHandle;

    private HttpParse httpParse;

    /**
     * Target type passed to HttpParse.parseObject. The parsed object is cast to OutT without a
     * check, so this type must match OutT.
     */
    private Type type;

    /**
     * Set by sendRequest and read in the finally block of doInBackground, so the connection
     * manager of the client just used gets shut down.
     */
    private HttpClient httpClient;

    public AsyncHttpRequest(RequstCallBack<OutT> callBack, HttpCookieHandle cookieHandle, HttpParse httpParse, Type type) {
        this.callBack = callBack;
        this.cookieHandle = cookieHandle;
        this.httpParse = httpParse;
        this.type = type;
    }


    @SuppressWarnings("all")
    private <InP> HttpUriRequest getRequest(final InP inParams, final HttpParse parse) {
        String url = parse.toUrl(((BaseParamsModel)inParams));
        Header[] headers = ((BaseParamsModel)inParams).getArrHeader();
        HttpUriRequest request;

        // Any method other than Get becomes a POST. Its body is the form entity that HttpParse
        // builds from the same params.
        if (((BaseParamsModel)inParams).getMethod() == Method.Get) {
            request = new HttpGet(url);
        } else {
            request = new HttpPost(url);
            HttpPost tempPost = (HttpPost) request;
            tempPost.setEntity(parse.parseFormEntity(((BaseParamsModel)inParams)));
            request = tempPost;
        }
        Boolean isSetCookie = false;
        if (headers != null) {
            request.setHeaders(headers);
            // 这里的遍历为了防止重复塞入Cookie
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase("Cookie")) {
                    isSetCookie = true;
                    break;
                }
            }
        }

        // The stored cookie is looked up only when three things hold: no caller header is named
        // Cookie, the params ask for cookies, and a handler exists. A null result from the handler
        // adds nothing.
        if (!isSetCookie && ((BaseParamsModel)inParams).isCookie() && cookieHandle != null) {
            Header headerCookie = cookieHandle.getCookie(((BaseParamsModel)inParams).getBaseUrl());
            if (headerCookie != null) {
                request.addHeader(headerCookie);
            }
        }
        // addHeader appends these after the caller's headers, so a caller header with the same
        // name stays alongside rather than being replaced.
        request.addHeader(new BasicHeader("Accept-Encoding", "gzip, deflate"));
        request.addHeader(new BasicHeader("Accept", "application/json; charset=utf-8"));
        return request;
    }

    private HttpResponse sendRequest(HttpUriRequest request)
            throws IOException {
        // A new client is made on every call. Its reference is kept in the field so doInBackground
        // can release it.
        httpClient = new DefaultHttpClient();
        return httpClient.execute(request);
    }

    /*
    * 这里采用同步的请求方式
    * */
    @Override
    @SuppressWarnings("all")
    protected OutT doInBackground(InT... params) {

        // Only the first argument is used, so execute must be given at least one params model or
        // this indexing throws.
        InT param = params[0];
        HttpUriRequest request = getRequest(param, httpParse);
        OutT outT = null;
        try {
            HttpResponse response = sendRequest(request);
            outT = (OutT) httpParse.parseObject(response, type);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                // Shutdown runs whether or not sending or parsing succeeded, and only after
                // parseObject has finished with the response.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return outT;
    }

    @Override
    protected void onPostExecute(OutT outT) {
        callBack.success(outT);
    }

}
