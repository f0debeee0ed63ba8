package com.alibaba.android.dingtalkbase.utils;

/**
 * Turns the boxed or text values of server models into primitives: a null box or a text that is
 * no number gives the default (0, false, or the one passed in).
 */
public class ConvertVoUtil {

    // ---- int ----

    public static int toInt(Integer value) {
        return toInt(value, 0);
    }

    public static int toInt(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static int toInt(String value) {
        return toInt(value, 0);
    }

    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value) {
        return toInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    public static int intValue(Integer value) {
        return toInt(value, 0);
    }

    public static int convertInteger(Integer value) {
        return toInt(value, 0);
    }

    public static int unbox(Integer value) {
        return toInt(value, 0);
    }

    public static int unbox(Integer value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    public static int toPrimitive(Integer value) {
        return toInt(value, 0);
    }

    public static boolean isInteger(String value) {
        if (value == null) {
            return false;
        }
        try {
            Integer.parseInt(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- long ----

    public static long toLong(Long value) {
        return toLong(value, 0L);
    }

    public static long toLong(Long value, long defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static long toLong(Integer value) {
        return value == null ? 0L : value;
    }

    public static long toLong(String value) {
        return toLong(value, 0L);
    }

    public static long toLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value) {
        return toLong(value, 0L);
    }

    public static long parseLong(String value, long defaultValue) {
        return toLong(value, defaultValue);
    }

    public static long convertLong(Long value) {
        return toLong(value, 0L);
    }

    public static long convertLong(String value) {
        return toLong(value, 0L);
    }

    public static long longValue(Long value) {
        return toLong(value, 0L);
    }

    public static long unbox(Long value) {
        return toLong(value, 0L);
    }

    public static long unbox(Long value, long defaultValue) {
        return toLong(value, defaultValue);
    }

    public static long unboxLong(Long value) {
        return toLong(value, 0L);
    }

    public static long toPrimitive(Long value) {
        return toLong(value, 0L);
    }

    // ---- boolean ----

    public static boolean toBoolean(Boolean value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(Boolean value, boolean defaultValue) {
        return value == null ? defaultValue : value;
    }

    /** "true" in any case is true; anything else, and null, false. */
    public static boolean toBoolean(String value) {
        return Boolean.parseBoolean(value);
    }

    public static boolean isTrue(Boolean value) {
        return toBoolean(value, false);
    }

    public static boolean toBooleanOrDefault(Boolean value, boolean defaultValue) {
        return toBoolean(value, defaultValue);
    }

    public static boolean convertBoolean(Boolean value) {
        return toBoolean(value, false);
    }

    public static boolean booleanValue(Boolean value) {
        return toBoolean(value, false);
    }

    public static boolean unbox(Boolean value) {
        return toBoolean(value, false);
    }

    public static boolean unbox(Boolean value, boolean defaultValue) {
        return toBoolean(value, defaultValue);
    }

    public static boolean toPrimitive(Boolean value) {
        return toBoolean(value, false);
    }

    // ---- double ----

    public static double unbox(Double value) {
        return toDouble(value);
    }

    public static double unbox(Double value, double defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static double toDouble(Double value) {
        return value == null ? 0d : value;
    }

    public static double toDouble(String value) {
        if (value == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
