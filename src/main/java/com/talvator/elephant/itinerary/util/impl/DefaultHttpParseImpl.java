/*
 * Converts request models into HTTP request parts, and HTTP responses back into objects. toUrl
 * joins the base URL and function path, and for GET requests appends a query string that getParams
 * builds from the model's serialized JSON fields. parseHttpEntity sends the model as a JSON body,
 * and parseFormEntity sends it as form pairs. Each parseObject overload that takes a response
 * reads the body through requestJson, which unzips gzip content and decodes UTF-8, then passes the
 * text to JsonConverter. Subclasses override parseObject but reuse requestJson.
 */
package com.talvator.elephant.itinerary.util.impl;

import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.HttpParse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：DefaultHttpParseImpl<br>
 * 内容摘要：Http解析器<br>
 */
public class DefaultHttpParseImpl implements HttpParse {

    /**
     * 将对象序列化为字符串
     * @param clazz 序列化对象
     * @param <T>   序列化对象类型
     * @return 返回序列化的字符串
     */
    @Override
    public <T> String parseString(T clazz) {
        return JsonConverter.serialize(clazz);
    }

    /**
     * 通过实体类得到url
     * @param paramsModel    传入参数
     * @param <T> 参数类
     * @return 返回url
     */
    @Override
    public <T extends BaseParamsModel> String toUrl(T paramsModel) {
        String url = paramsModel.getBaseUrl();
        String function = paramsModel.getFunction();

        if(!"".equals(function)){
            if(!url.endsWith("/")) url = url + "/";
            url = url + function;
        }

        // Only GET puts the parameters in the URL. Any other method gets back the path alone.
        if(paramsModel.getMethod() == Method.Get){
            String params = getParams(paramsModel);
            if (!"".equals(params))
            {
                // getParams already starts with "?", so it is joined directly; an empty result
                // adds nothing.
                url = String.format("%s%s", url, params);
            }
        }

        return url;
    }

    /**
     * Flattens the model through its JSON form: keys are lower-cased and values URL-encoded as
     * UTF-8. For example, {"Name":"a b","Page":"2"} gives "?name=a+b&page=2", in the order
     * JSONObject.keys() yields. Any exception is swallowed, returning whatever pairs were built
     * before it.
     */
    private <InT> String getParams(InT paramsModel){
        String url = "";
        try {
            String inParams = JsonConverter.serialize(paramsModel);

            JSONObject jObject = new JSONObject(inParams);
            Iterator<String> it = jObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jObject.getString(key);
                if (value != null) {
                    // The first pair opens with "?" and each later pair is joined with "&".
                    if ("".equals(url))
                    {
                        url = String.format("?%s=%s", key.toLowerCase(), URLEncoder.encode(value, "Utf-8"));
                    }
                    else
                    {
                        url = String.format("%s&%s=%s", url, key.toLowerCase(),
                                URLEncoder.encode(value, "Utf-8"));
                    }
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {

        }
        return url;
    }
    /**
     * 通过实体类得Post参数对象
     * @param paramsModel 传入参数
     * @param <T> 参数类
     * @return 返回HttpEntity
     */
    @Override
    public <T extends BaseParamsModel> HttpEntity parseHttpEntity(T paramsModel) {
        // Sends the whole model as a JSON body encoded as UTF-8. Returns null if the entity
        // cannot be created.
        StringEntity strEntity = null;
        try {
            strEntity = new StringEntity(JsonConverter.serialize(paramsModel), "UTF-8");
        } catch (Exception e) {

        }
        return strEntity;
    }

    /**
     * 通过实体类得到Post参数对象
     * @param paramsModel 传入参数
     * @param <T> 参数类
     * @return 返回UrlEncodedFormEntity
     */
    @Override
    public <T extends BaseParamsModel> UrlEncodedFormEntity parseFormEntity(T paramsModel) {
        // Uses the same JSON flattening as getParams, but keeps key case and leaves the encoding
        // to UrlEncodedFormEntity. Returns null when the JSON cannot be parsed or the charset is
        // rejected.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            String strJson = JsonConverter.serialize(paramsModel);
            if(paramsModel!=null) System.gc();

            JSONObject jObject = new JSONObject(strJson);

            if(strJson!=null) System.gc();

            Iterator<String> it = jObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = jObject.getString(key);
                if(value != null){
                    params.add(new BasicNameValuePair(key, value));
                }
            }
            if(jObject!=null) System.gc();

            // The pairs are form-encoded with UTF-8.
            return new UrlEncodedFormEntity(params, "Utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 将返回结果解析成对象
     * @param result 返回结果的字符串形式
     * @param cls 要解析的对象类
     * @param <T> 解析出来的对象类
     * @return 返回对象类
     */
    @Override
    public <T> T parseObject(String result, Class<T> cls) {
        return JsonConverter.deserialize(result, cls);
    }

    /**
     * 将Http返回信息解析成对象
     * @param response http返回信息
     * @param cls  要解析的对象类
     * @param <T>  解析出来的对象类
     * @return  返回对象类
     */
    @Override
    public <T> T parseObject(HttpResponse response, Class<T> cls) {

        // The whole body is read into memory before deserializing.
        String json = requestJson(response);
        return JsonConverter.deserialize(json, cls);
    }

    /**
     * Taking a Type instead of a Class lets callers target generic types.
     */
    @Override
    public <T> T parseObject(HttpResponse response, Type type) {
        String json = requestJson(response);
        return JsonConverter.deserialize(json, type);
    }

    /**
     * 将Http返回结果解析成原型字符串
     * @param response http返回信息
     * @return  返回原型字符串
     */
    @Override
    public String parseObject(HttpResponse response) {
       return requestJson(response);
    }

    /**
     * Reads the full response body as UTF-8 text. If Content-Encoding is gzip, compared without
     * case, the stream is unzipped first. Any failure, such as a missing entity, prints the trace
     * and returns "" rather than partial text.
     */
    protected String requestJson(HttpResponse response){
        try{
            InputStreamReader in = null;

            Header header = response.getFirstHeader("Content-Encoding");
            if (header != null && header.getValue().equalsIgnoreCase("gzip"))
            {
                in = new InputStreamReader(
                        new GZIPInputStream(response.getEntity().getContent()), "Utf-8");
            }
            else
            {
                in = new InputStreamReader(response.getEntity().getContent(), "Utf-8");
            }
            BufferedReader br = new BufferedReader(in);
            try {
                StringBuffer sb = new StringBuffer();
                char[] tmp = new char[1024];
                int l = -1;
                // Only the l characters just read are appended, so stale characters left at the
                // end of the 1024-char buffer are never copied.
                while ((l = br.read(tmp)) != -1)
                {
                    sb.append(tmp, 0, l);
                }
                return sb.toString();
            } finally {
                // Closing the BufferedReader also closes the wrapped entity stream; a failure
                // while closing is ignored.
                try { br.close(); } catch (IOException e) { }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
