/*
 * Converts Android Bundles into plain HashMaps, recursing into nested Bundles.
 */
package com.alibaba.taurus.android.permission.utils;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataHelper {
    /**
     * 传入Bundle对象，转换成Map返回，嵌套的Bundle同样转换为Map；如bundle为null或空，返回空map对象
     */
    public static Map<String, Object> toMap(Bundle bundle) {
        // Initial capacity 6; null or empty input returns this new, mutable, empty map.
        Map<String, Object> map = new HashMap<String, Object>(6);
        if (bundle == null || bundle.isEmpty()) {
            return map;
        }
        Set<String> keys = bundle.keySet();
        Object value;
        for (String key : keys) {
            value = bundle.get(key);
            // Nested Bundles recurse, so {a:1, b:{c:2}} becomes {a=1, b={c=2}}; other values,
            // including null, are stored as the same references.
            if (value instanceof Bundle) {
                map.put(key, toMap((Bundle)value));
            } else {
                map.put(key, value);
            }
        }
        return map;
    }
}
