/*
 * Common request settings that the params models extend: URL, function name, headers, HTTP method
 * and a cookie flag. None of these fields is @Expose, so Gson honouring that annotation keeps them
 * out of the body.
 */
package com.talvator.elephant.itinerary.model.params;

import com.talvator.elephant.itinerary.model.enums.Method;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BaseParamsModel implements Serializable {
    private String baseUrl;
    private String function;
    private List<Header> arrHeader = new ArrayList<Header>();
    private Method method;
    private boolean isCookie;

    public BaseParamsModel() {
        //默认加入cookie
        this.setCookie(true);
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getFunction() {
        // Replaces a null function with "" and stores it, so this and later reads never return
        // null.
        this.function = ((this.function == null) ? "" : this.function);
        return this.function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Method getMethod() {

        // Falls back to Method.Get and stores it, so a setMethod(null) turns back into Get on the
        // next read.
        this.method = (this.method == null) ? Method.Get : this.method;
        return this.method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public Header[] getArrHeader() {
        // Builds a new array on each call; it returns null only after setArrHeader(null), since
        // the list starts empty.
        return (this.arrHeader == null) ? null : this.arrHeader.toArray(new Header[this.arrHeader
                .size()]);
    }

    public void setArrHeader(List<Header> arrHeader) {
        this.arrHeader = arrHeader;
    }

    public boolean isCookie() {
        return isCookie;
    }

    public void setCookie(boolean isCookie) {
        this.isCookie = isCookie;
    }
}
