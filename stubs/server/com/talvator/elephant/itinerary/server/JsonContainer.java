/*
 * Stand-in for the app's own backend, which can't be had here: an answer's JSON object, built key
 * by key.
 */
package com.talvator.elephant.itinerary.server;

import java.util.LinkedHashMap;

/**
 * Stand-in backend: a JSON object built key by key (like the app's core.JsonContainer), for
 * answers shaped as the app's view models. Values may be strings, numbers, lists, Gson trees or
 * other containers; null values are left out.
 */
public class JsonContainer extends LinkedHashMap<String, Object> {

    public JsonContainer add(String key, Object value) {
        put(key, value);
        return this;
    }
}
