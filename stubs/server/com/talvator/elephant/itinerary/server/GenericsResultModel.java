/*
 * Stand-in for the app's own backend, which can't be had here: the envelope of its answers (the
 * app's model.GenericsResultModel).
 */
package com.talvator.elephant.itinerary.server;

/**
 * Stand-in backend: the reply envelope, under the app's class name and JSON keys
 * (model.GenericsResultModel: Status, "ok" on success, and Data).
 */
public class GenericsResultModel<T> {
    String Status;
    T Data;

    public static <T> GenericsResultModel<T> ok(T data) {
        GenericsResultModel<T> result = new GenericsResultModel<T>();
        result.Status = "ok";
        result.Data = data;
        return result;
    }

    public static <T> GenericsResultModel<T> fail(String status) {
        GenericsResultModel<T> result = new GenericsResultModel<T>();
        result.Status = status;
        return result;
    }
}
