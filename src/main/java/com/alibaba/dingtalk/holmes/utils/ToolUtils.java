/*
 * Helpers for Holmes logging: turning a map into HolmesKeyValuePair items and naming the current
 * process by its suffix.
 */
package com.alibaba.dingtalk.holmes.utils;

import android.text.TextUtils;

import com.alibaba.dingtalk.holmesinterface.HolmesKeyValuePair;
import com.alibaba.doraemon.Doraemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ToolUtils {
    public static final String defaultProcessName = "main";

    public static List<HolmesKeyValuePair> toKeyValuePairs(Map<String, Object> map) {
        List<HolmesKeyValuePair> result = new ArrayList<HolmesKeyValuePair>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Null values become empty strings; a null map yields an empty list, never null.
                result.add(new HolmesKeyValuePair(entry.getKey(), entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        return result;
    }

    public static String getCurrentProcessSuffix() {
        String processName = Doraemon.getCurrentProcessName();
        if (!TextUtils.isEmpty(processName)) {
            String[] result = processName.split(":");
            // Only a name with exactly one colon gives a suffix: "app:push" yields "push", while
            // "app" or "a:b:c" falls back to main.
            if (result.length == 2) {
                return result[1];
            }
        }
        return defaultProcessName;
    }
}
