package com.alibaba.dinggov.util;

public class BooleanUtil {

    /** True only for a non-null TRUE. */
    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }
}
