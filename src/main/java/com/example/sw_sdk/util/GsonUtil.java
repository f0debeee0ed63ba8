package com.example.sw_sdk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON through one shared Gson. Empty or null text reads as null rather than failing.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    /**
     * For generic types, given as a TypeToken's type.
     */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    /**
     * A JSON array whose elements are all of the given type; null for empty text.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> elementType) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, elementType).getType());
    }
}
