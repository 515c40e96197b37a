/*
 * Extracts result.formatted_address and the province, city and district of result.addressComponent
 * into a flat container. Its keys are address, province, city and district, and it is deserialized
 * into cls. Any missing key raises JSONException, which is logged and makes the method return
 * null.
 */
package com.talvator.elephant.itinerary.util.impl;

import com.talvator.elephant.itinerary.core.JsonContainer;
import com.talvator.elephant.itinerary.core.JsonConverter;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：GeocoderHttpParseImpl<br>
 * 内容摘要：地址解析结果处理类<br>
 */
public class GeocoderHttpParseImpl extends DefaultHttpParseImpl {

    /**
     * 将Http返回结果解析成对象
     * @param response http返回信息
     * @param cls 要解析的对象类
     * @param <T> 解析出来的对象类
     * @return 解析的对象类
     */
    @Override
    public <T> T parseObject(HttpResponse response, Class<T> cls) {
        String json = requestJson(response);

        JsonContainer jsonContainer = new JsonContainer();
        try {
            JSONObject resultJSON = new JSONObject(json);
            JSONObject result = resultJSON.getJSONObject("result");

            jsonContainer.add("address", result.getString("formatted_address"));

            JSONObject addressComponent = result.getJSONObject("addressComponent");

            jsonContainer.add("province", addressComponent.getString("province"));
            jsonContainer.add("city", addressComponent.getString("city"));
            jsonContainer.add("district", addressComponent.getString("district"));
            // The reshaped container text, not the raw body, is what JsonConverter receives.
            return JsonConverter.deserialize(jsonContainer.toString(), cls);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
