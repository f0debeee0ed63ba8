package com.alibaba.alimei.restfulapi.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Helpers of the SDK's API client. */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The throwable's stack trace as text, causes included; "" for null. */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
