package com.taobao.monitor.adapter.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dinggov.DinggovAppContext;

import java.util.Map;

/**
 * Stores a pushed APM config in the "apm" preferences, where ParamCache reads it on the next
 * start. "true" and "false" are stored as booleans, the trace expiry as a long and the visible
 * algorithm as an int, the types ParamCache reads them with; other values stay strings.
 */
public class ApmConfigChaneHelper {

    public static void updateConfig(Map<String, String> config, boolean commitNow) {
        final SharedPreferences.Editor editor = DinggovAppContext.application
            .getSharedPreferences("apm", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                editor.putBoolean(key, Boolean.parseBoolean(value));
            } else if ("realtime_trace_valid_time".equals(key)) {
                editor.putLong(key, Long.parseLong(value));
            } else if ("default_algorithm".equals(key)) {
                editor.putInt(key, Integer.parseInt(value));
            } else {
                editor.putString(key, value);
            }
        }
        // commit writes before returning, apply in the background.
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
