/*
 * Reshapes a response holding a status and a result.elements array, where each element has
 * distance and duration objects, into a flat JSON. That JSON keeps the status plus, for each
 * element, only the distance and duration text, and is then deserialized into cls. requestJson and
 * JsonConverter come from the parent class.
 */
package com.talvator.elephant.itinerary.util.impl;

import com.talvator.elephant.itinerary.core.JsonContainer;
import com.talvator.elephant.itinerary.core.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：DirectionHttpParseImpl<br>
 * 内容摘要：驾车和步行导航结果解析处理类<br>
 */
public class DirectionHttpParseImpl extends DefaultHttpParseImpl {

    /**
     * 将Http返回结果解析成对象
     * @param response http返回信息
     * @param cls  要解析的对象类
     * @param <T>  解析出来的对象类
     * @return  对象类
     */
    @Override
    public <T> T parseObject(HttpResponse response, Class<T> cls) {

        String json = requestJson(response);
        // A JSONException, such as a missing key, returns null. Any other exception is logged, and
        // the unmodified response text is deserialized instead.
        try {

            JsonContainer container = new JsonContainer();


            JSONObject jSonObject = new JSONObject(json);
            // getInt throws JSONException when status is absent or not numeric, so the null path
            // is taken.
            container.add("status", jSonObject.getInt("status"));

            JSONArray resultArray = jSonObject.getJSONObject("result").getJSONArray("elements");

            List<JsonContainer> jsonList = new ArrayList<JsonContainer>();
            for(int i =0, len = resultArray.length(); i < len; ++i){

                JsonContainer jsonContainer = new JsonContainer();

                JSONObject jsonObject = resultArray.getJSONObject(i);

                // Only the "text" field of distance and duration is kept.
                jsonContainer.add("distance", jsonObject.getJSONObject("distance").getString("text"));
                jsonContainer.add("duration",jsonObject.getJSONObject("duration").getString("text"));

                jsonList.add(jsonContainer);
            }

            container.add("elements", jsonList);

            // The rebuilt container's text replaces the raw body as the input to deserialize.
            json = container.toString();


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }catch (Exception e){
            e.printStackTrace();
        }

        return JsonConverter.deserialize(json, cls);

    }
}
