package com.alibaba.taurus.secaop;

import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.Invocation;

/**
 * Keeps key/value pairs in invocation.extraInfo as one flat string, for example "a:1;b:2".
 */
public class AopUtils {

    /**
     * 条目分隔符，用于在 invocation.extraInfo 中分隔不同的键值对
     */
    private static final String entrySeparator = ";";

    /**
     * 键值对分隔符，用于在单个键值对中分隔键和值
     */
    private static final String keyValueSeparator = ":";

    /**
     * 向 invocation 追加 extraInfo
     *
     * @param invocation 待更新 extraInfo 的 invocation
     * @param key        extraInfo 的键名
     * @param value      extraInfo 的值
     */
    public static void appendExtraInfo(Invocation invocation, String key, Object value) {
        if (invocation == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }

        Object originalExtraInfo = invocation.extraInfo;
        String updatedExtraInfo;

        if (originalExtraInfo == null) {
            updatedExtraInfo = key + keyValueSeparator + value;
        } else {
            // Appending never replaces a key, so adding "a" twice gives "a:1;a:2". A non-string
            // extraInfo is turned into text by concatenation.
            updatedExtraInfo = originalExtraInfo + entrySeparator + key + keyValueSeparator + value;
        }

        invocation.extraInfo = updatedExtraInfo;
    }

    /**
     * 判断 invocation 的 extraInfo 中是否存在指定 key
     *
     * @param invocation 待检查的 invocation
     * @param key        需要查找的键名
     * @return true 表示 extraInfo 中存在该键，否则 false
     */
    public static boolean hasExtraInfo(Invocation invocation, String key) {
        if (invocation == null || TextUtils.isEmpty(key)) {
            return false;
        }

        Object extraInfo = invocation.extraInfo;
        if (extraInfo == null) {
            return false;
        }

        String extraInfoStr = String.valueOf(extraInfo);
        // The key matches only at the start or right after ";", so "b" is not found in "ab:1".
        // Keys or values containing ";" or ":" can still produce false hits.
        return extraInfoStr.startsWith(key + keyValueSeparator)
                || extraInfoStr.contains(entrySeparator + key + keyValueSeparator);
    }
}
