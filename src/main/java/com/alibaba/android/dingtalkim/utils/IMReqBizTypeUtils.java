package com.alibaba.android.dingtalkim.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks media requests of the chat screens (images, audio, video) as the IM business, as a
 * request parameter or header "bizType" = "im", as the other media requests of the app do.
 */
public class IMReqBizTypeUtils {

    private static final String KEY_BIZ_TYPE = "bizType";
    private static final String BIZ_TYPE_IM = "im";

    /** A new map holding only the business type, for a request's parameters or headers. */
    public static Map<String, String> getBizType() {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_BIZ_TYPE, BIZ_TYPE_IM);
        return map;
    }

    public static Map<String, String> getImBizType() {
        return getBizType();
    }

    public static Map<String, String> getBizTypeHeaders() {
        return getBizType();
    }

    /** Adds the business type to the given parameters; a null map is left alone. */
    public static void appendReqBizType(Map<String, String> params) {
        if (params != null) {
            params.put(KEY_BIZ_TYPE, BIZ_TYPE_IM);
        }
    }

    public static void appendBizTypeParams(Map<String, String> params) {
        appendReqBizType(params);
    }

    public static void addBizType(Map<String, String> params) {
        appendReqBizType(params);
    }
}
