package com.alibaba.android.dingtalkbase.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/** A proxy of Gson: a failure is logged and gives null instead of an exception. */
public class GsonProxy extends BaseJson {
    private static final Gson DEFAULT = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return fromJson(DEFAULT, json, type);
    }

    public static <T> T fromJson(Gson gson, String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Throwable e) {
            handleError(e);
            return null;
        }
    }

    public static <T> T fromJson(Gson gson, JsonReader reader, Type type) {
        try {
            return gson.fromJson(reader, type);
        } catch (Throwable e) {
            handleError(e);
            return null;
        }
    }

    public static String toJson(Object src) {
        return toJson(DEFAULT, src);
    }

    public static String toJson(Gson gson, Object src) {
        try {
            return gson.toJson(src);
        } catch (Throwable e) {
            handleError(e);
            return null;
        }
    }
}
