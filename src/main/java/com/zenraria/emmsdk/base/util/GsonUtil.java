/*
 * Wraps Gson to convert objects to JSON and JSON back to a bean or a list, creating a new Gson on
 * every call.
 */
package com.zenraria.emmsdk.base.util;

import com.zenraria.emmsdk.consts.NsLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

public class GsonUtil {
    public static String toJson(Object object) {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(object);
    }

    public static <T> T jsonToBean(String gsonString, Class<T> cls) {
        // Returns null on any parse error, which is logged after the input JSON has been logged.
        T t = null;
        try {
            Gson gson = new Gson();
            NsLog.d("GsonUtil", "====jsonToBean====json: " + gsonString);
            t = gson.fromJson(gsonString, cls);
        } catch (Exception e) {
            NsLog.d("GsonUtil", "===jsonToBean===exception: " + e.toString());
        }
        return t;
    }

    public static <T> List<T> jsonToList(String gsonString, Class<T[]> cls) {
        try {
            Gson gson = new Gson();
            T[] array = gson.fromJson(gsonString, cls);
            // Arrays.asList gives a fixed-size list backed by the parsed array; add or remove
            // throws.
            return Arrays.asList(array);
        } catch (Exception e) {
            NsLog.d("GsonUtil", e.toString());
            return null;
        }
    }
}
