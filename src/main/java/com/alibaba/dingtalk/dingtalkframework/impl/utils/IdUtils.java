package com.alibaba.dingtalk.dingtalkframework.impl.utils;

/**
 * Config values that name another config or plugin are written "$" followed by the id.
 */
public class IdUtils {

    private static final String ID_PREFIX = "$";

    public static boolean isIdReference(String value) {
        return value != null && value.length() > ID_PREFIX.length() && value.startsWith(ID_PREFIX);
    }

    /** The id a reference names; other values (containers injected at run time list bare ids) are the id. */
    public static String parseId(String value) {
        return isIdReference(value) ? value.substring(ID_PREFIX.length()) : value;
    }
}
