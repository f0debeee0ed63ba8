package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns maps and lists into JSON text for storage, and back. Text that is empty or no valid JSON
 * reads back as an empty map or list.
 */
public class ConvertUtil {
    private static final String TAG = "ConvertUtil";

    /** The map as a JSON object; null gives null. */
    public static String mapToString(Map<String, String> map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    public static String convertToString(Map<String, String> map) {
        return mapToString(map);
    }

    public static Map<String, String> stringToMap(String text) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            Log.w(TAG, "stringToMap failed", e);
        }
        return map;
    }

    /** The map keyed by id as a JSON object with the ids as text; null gives null. */
    public static String mapToJson(Map<Long, String> map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Long, String> entry : map.entrySet()) {
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (Exception e) {
            Log.w(TAG, "mapToJson failed", e);
        }
        return json.toString();
    }

    public static Map<Long, String> jsonToMap(String text) {
        Map<Long, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : stringToMap(text).entrySet()) {
            try {
                map.put(Long.parseLong(entry.getKey()), entry.getValue());
            } catch (NumberFormatException e) {
                Log.w(TAG, "jsonToMap skips key " + entry.getKey());
            }
        }
        return map;
    }

    public static String intListToJson(List<Integer> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    public static List<Integer> jsonToIntList(String text) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optInt(i));
            }
        } catch (Exception e) {
            Log.w(TAG, "jsonToIntList failed", e);
        }
        return list;
    }

    public static String stringListToJson(List<String> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    public static List<String> jsonToStringList(String text) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            Log.w(TAG, "jsonToStringList failed", e);
        }
        return list;
    }

    /** Reads the stream to its end as UTF-8 and closes it; null, or a failed read, gives null. */
    public static String inputStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "inputStreamToString failed", e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // already read
            }
        }
    }
}
