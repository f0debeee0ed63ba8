/*
 * Reads, writes and deletes raw strings in one named preferences file through PreferenceUtilsV2.
 * loadValue also reports whether the key was present, so callers can tell a stored value apart
 * from the default.
 */
package com.alibaba.taurus.secaop.cache;

import androidx.core.util.Pair;

import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;

public class CacheUtils {

    /**
     * 持久化的值为NULL是特指
     */
    public static final String NULL_MARKER = "NULL";
    private static final String EMPTY_MARKER = "EMPTY";
    private static final String SENTRY_PREFS_NAME = "privacy_sentry";

    /**
     * 保存数据
     */
    public static void saveValue(String key, String value) {
        PreferenceUtilsV2.setStringRaw(SENTRY_PREFS_NAME, key, value);
    }

    /**
     * 加载数据
     */
    public static Pair<Boolean, String> loadValue(String key, String defaultValue) {
        // EMPTY_MARKER is the read default, which lets a missing key be detected; in that case the
        // caller's default is returned with found set to false.
        String value = PreferenceUtilsV2.getStringRaw(SENTRY_PREFS_NAME, key, EMPTY_MARKER);
        boolean missing = EMPTY_MARKER.equals(value);
        if (missing) {
            value = defaultValue;
        }
        return new Pair<>(!missing, value);
    }

    /**
     * 移除数据
     */
    public static void removeValue(String key) {
        PreferenceUtilsV2.removeKey(SENTRY_PREFS_NAME, key);
    }
}
