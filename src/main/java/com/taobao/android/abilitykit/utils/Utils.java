/*
 * Android helpers with three jobs. One appends JSON entries to a URL as query parameters. One
 * copies a JSON object's entries into a Bundle by their runtime type. One walks a context's
 * wrapper chain to find an Activity. The methods share no state, and the class cannot be
 * instantiated.
 */
package com.taobao.android.abilitykit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

public class Utils {

    /**
     * 为URL追加query参数
     */
    public static String appendQueryParams(String url, JSONObject queryParams) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (queryParams == null) {
            return url;
        }
        // Each entry with a non-empty key and a non-null value is appended with String.valueOf, so
        // {"id":5,"x":null} adds only id=5. Parameters already in the URL stay, including one with
        // the same name, and the Uri builder encodes the values.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : queryParams.entrySet()) {
            if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                Object value =  entry.getValue();
                builder.appendQueryParameter(entry.getKey(), String.valueOf(value));
            }
        }
        return builder.build().toString();
    }

    /**
     * 将json转为Bundle
     */
    public static Bundle toBundle(Bundle bundle, JSONObject json) {
        // A null bundle gets a fresh one. Otherwise the caller's bundle is filled in place,
        // overwriting keys of the same name, and returned.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (json != null) {
            for (String key : json.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                Object value = json.get(key);
                // Types are tested in this order. Any other Serializable value, such as a Float,
                // is stored with putSerializable. Null and non-serializable values are skipped
                // silently.
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    bundle.putString(key, (String)value);
                } else if (value instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable)value);
                }
            }
        }

        return bundle;
    }

    /**
     * 根据当前的context找出当前的activity，找不到时返回传入的context
     */
    public static Context findActivity(Context context) {
        Context current = context;
        // Unwraps ContextWrapper layers through getBaseContext until an Activity appears. If the
        // chain ends at a context that is not a wrapper, the original argument is returned, not
        // the innermost context.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return context;
    }

    private Utils() {

    }
}
