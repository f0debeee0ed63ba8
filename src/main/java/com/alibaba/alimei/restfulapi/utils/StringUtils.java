package com.alibaba.alimei.restfulapi.utils;

/** String helpers of the SDK's API client. */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts joined in order; a null part adds "null". */
    public static String getAppendString(String... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
