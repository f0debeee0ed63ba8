/*
 * Bounds-checked array access that yields null instead of throwing for a null array or
 * out-of-range index.
 */
package com.alibaba.dingtalk.dingtalkframework.impl.utils;

public class ArrayUtils {

    public static String getStringAt(String[] values, int index) {
        if (values == null) {
            return null;
        }
        if (index >= 0 && index < values.length) {
            return values[index];
        }
        return null;
    }

}
