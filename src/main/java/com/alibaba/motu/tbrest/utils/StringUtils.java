package com.alibaba.motu.tbrest.utils;

/**
 * String checks of the crash reporter.
 */
public class StringUtils {

    /** True for null, empty and whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
