package com.talvator.elephant.itinerary.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds a JSON object key by key. Values may be strings, numbers, org.json values, another
 * JsonContainer or a list of them; containers become nested objects, not strings.
 */
public class JsonContainer {
    private JSONObject jsonObject = new JSONObject();

    public void add(String key, Object value) throws JSONException {
        jsonObject.put(key, toJsonValue(value));
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof JsonContainer) {
            return ((JsonContainer) value).jsonObject;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value;
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }

    /**
     * JSON array text of the given containers, in order.
     */
    public static String toJson(JsonContainer[] containers) {
        JSONArray array = new JSONArray();
        for (JsonContainer container : containers) {
            array.put(container.jsonObject);
        }
        return array.toString();
    }
}
