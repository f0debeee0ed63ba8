package com.alibaba.android.dingtalkim.utils;

/**
 * java.util.Objects helpers for the API levels that lack them.
 */
public class CompatibleUtil {

    /** True when both are null or a.equals(b). */
    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
