/*
 * Wraps Gson and org.json to turn JSON text into objects and objects back into JSON. Every Gson
 * instance is built with excludeFieldsWithoutExposeAnnotation, so only fields marked @Expose are
 * read or written. The deserializing methods catch parse failures and return null instead of
 * throwing, so callers must null-check the result.
 */
package com.talvator.elephant.itinerary.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类描述的是：对象转换类
 */
public class JsonConverter {

    /**
     * 反序列化为指定类的对象
     *
     * @param json
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> T deserialize(String json, Class<T> classOfT) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        T result = null;
        try {
            // Malformed JSON or a type mismatch is caught below and leaves result null.
            result = gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 动态泛型接口
     *
     * @param json
     * @param type 泛型对象的类型
     * @param <T>
     * @return
     */
    public static <T> T deserialize(String json, Type type) {
        T result = null;
        try {
            // Surrounding whitespace is trimmed first; a null json throws here, is caught, and
            // yields null.
            String newJson = json.trim();
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            result = gson.fromJson(newJson, type);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * JSONObject接口转换
     *
     * @param json
     * @return
     */
    public static JSONObject deserializeObject(String json) {
        JSONObject jObj = null;
        try {
            // Invalid text ends in the catch, and null is returned.
            jObj = new JSONObject(json);
        } catch (JSONException e) {
        }
        return jObj;
    }

    /**
     * JSONArray接口转换
     *
     * @param json
     * @return
     */
    public static JSONArray deserializeArray(String json) {
        JSONArray jArray = null;
        try {
            // Invalid text ends in the catch, and null is returned.
            jArray = new JSONArray(json);
        } catch (JSONException e) {
        }
        return jArray;
    }


    /**
     * 序列化接口
     *
     * @param obj 对象
     * @return 字符串
     */
    public static synchronized String serialize(Object obj) {
        // A new Gson is built on every call with the same @Expose filter, so fields without the
        // annotation are left out of the output.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(obj);
    }


}
