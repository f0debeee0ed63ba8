/*
 * Static wrappers that forward to GDLogUtil at error, info and debug levels, always under the
 * fixed tag LocationAMap, so callers pass only a function name, a message and, optionally, a
 * Throwable.
 */
package com.alibaba.taurus.map.location.amapimpl.utils;

import com.alibaba.dinggov.util.GDLogUtil;

/**
 * 日志工具
 */
public class AMapLogger {
    private static final String TAG = "LocationAMap";
    public static void error(String fun, String message){
       GDLogUtil.e(TAG, fun, message);
    }

    public static void error(String fun, String message, Throwable throwable){
        GDLogUtil.error(TAG, fun, message, throwable);
    }

    public static void info(String fun, String message){
        GDLogUtil.info(TAG, fun, message);
    }

    public static void debug(String fun, String message){
        GDLogUtil.debug(TAG, fun, message);
    }
}
