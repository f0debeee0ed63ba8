// Stand-in for the unserved Huawei HMS framework library: string helpers
package com.huawei.hms.framework.common;

public final class StringUtils {

    private StringUtils() {
    }

    /** The decimal number in value, or defaultValue when it is null or no number. */
    public static long stringToLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
