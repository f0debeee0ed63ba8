package com.alibaba.taurus.traceroute.util;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;

/**
 * The network diagnosis settings, read from the remote config; a missing or malformed value gives
 * the default.
 */
public class TraceConfigUtil {

    /** whether the history screen offers a diagnosis */
    public static final String KEY_SHOW_DIAGNOSIS = "ndr_show_diagnosis";
    /** whether the user may start a diagnosis */
    public static final String KEY_DIAGNOSIS_ENABLE = "initiative_ndr_enable";

    public static String getString(String key) {
        ConfigService service = BundlePlatform.getService(ConfigService.class);
        return service == null ? null : service.getStringConfigOrDefault(key, null);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value.trim());
    }

    public static int getInt(String key, int defaultValue) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
