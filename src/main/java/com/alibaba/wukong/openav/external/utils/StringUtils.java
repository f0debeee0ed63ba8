package com.alibaba.wukong.openav.external.utils;

/** Text helpers of the call engine. */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts joined; a null part is written "null". */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
