/*
 * Declares conversions between BaseParamsModel requests and HTTP pieces: a model becomes a URL
 * string, an HttpEntity or a UrlEncodedFormEntity, and a response or string becomes a String or an
 * object of a given Class or Type.
 */
package com.talvator.elephant.itinerary.util;

import com.talvator.elephant.itinerary.model.params.BaseParamsModel;

import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * http解析帮助接口
 */
public interface HttpParse {

    public <T extends BaseParamsModel> String toUrl(T model);

    public <T> String parseString(T model);

    public <T> T parseObject(HttpResponse response, final Class<T> t);

    public String parseObject(HttpResponse response);

    public <T> T parseObject(String jsonString, final Class<T> t);

    public <T> T parseObject(HttpResponse response, Type t);

    public <T extends BaseParamsModel> HttpEntity parseHttpEntity(T data);

    public <T extends BaseParamsModel> UrlEncodedFormEntity parseFormEntity(T data);
}
