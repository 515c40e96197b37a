/*
 * Turns weather HTTP responses into model objects by reshaping the returned JSON before
 * deserializing it. Both overloads read the body through requestJson, copy currentCity, the
 * top-level date and weather_data from each results entry into a JsonContainer, and pass the
 * result to JsonConverter. The Class overload deserializes only the first container. The Type
 * overload first requires status "success" and then deserializes all containers as one array.
 */
package com.talvator.elephant.itinerary.util.impl;

import com.talvator.elephant.itinerary.core.JsonContainer;
import com.talvator.elephant.itinerary.core.JsonConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天气相关的协议
 */
public class WeatherHttpParseImpl extends DefaultHttpParseImpl {

    public WeatherHttpParseImpl() {
        super();
    }

    /**
     * Reshapes the response into one container per "results" entry. Each container holds
     * CurrentCity, the top-level date as CurrentDate and weather_data under
     * WeatherDetailModelList; the first one is then deserialized as tClass.
     */
    @Override
    public <T> T parseObject(HttpResponse response, Class<T> tClass) {
        String json = requestJson(response);
        JSONObject obj = JsonConverter.deserializeObject(json);
        List<JsonContainer> jsonModelsList = new ArrayList<JsonContainer>();
        // Any JSON error returns null. Unlike the Type overload, status is not checked here.
        try {
            String returnDate = obj.getString("date");
            JSONArray resultArray = obj.getJSONArray("results");
            for (int i = 0; i < resultArray.length(); i++) {
                JsonContainer jsonModel = new JsonContainer();
                JSONObject model = resultArray.getJSONObject(i);
                jsonModel.add("CurrentCity", model.getString("currentCity"));
                jsonModel.add("CurrentDate", returnDate);
                jsonModel.add("WeatherDetailModelList", model.get("weather_data"));

                jsonModelsList.add(jsonModel);
            }
            // An empty results array makes get(0) throw, and the catch turns that into null.
            json = jsonModelsList.get(0).toString();
        } catch (Exception e) {
            return null;
        }

        return JsonConverter.deserialize(json, tClass);
    }

    @Override
    public <T> T parseObject(HttpResponse response, Type type) {
        String json = requestJson(response);
        JSONObject obj = JsonConverter.deserializeObject(json);
        List<JsonContainer> jsonModelsList = new ArrayList<JsonContainer>();
        // A null obj or a missing key throws inside the try, so the catch returns null instead of
        // letting the error out.
        try {
            String status = obj.getString("status");
            // Any status other than "success" yields null before the results are read.
            if(!"success".equals(status))
            {
                return null;
            }
            String returnDate = obj.getString("date");
            JSONArray resultArray = obj.getJSONArray("results");
            for (int i = 0; i < resultArray.length(); i++) {
                JsonContainer jsonModel = new JsonContainer();
                JSONObject model = resultArray.getJSONObject(i);
                jsonModel.add("CurrentCity", model.getString("currentCity"));
                jsonModel.add("CurrentDate", returnDate);
                jsonModel.add("WeatherDetailModelList", model.get("weather_data"));

                jsonModelsList.add(jsonModel);
            }
            // The array is sized to the list, so a reply with two results becomes a two-element
            // JSON array, e.g. [{"CurrentCity":"A",...},{"CurrentCity":"B",...}], with the same
            // CurrentDate in each.
            JsonContainer[] jsonModels = new JsonContainer[jsonModelsList.size()];
            json = JsonContainer.toJson(jsonModelsList.toArray(jsonModels));
        } catch (Exception e) {
            return null;
        }
        // type should describe an array or list of the target model, because the JSON built above
        // is an array.
        return JsonConverter.deserialize(json, type);
    }
}
