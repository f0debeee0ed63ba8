package com.alibaba.doraemon.utils;

/** String helpers of the base library. */
public class StringUtils {
    /** The parts one after another; parts that are arrays add their elements. */
    public static String getAppendString(Object... parts) {
        return CommonUtils.getAppendString(parts);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isNumeric(CharSequence s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
