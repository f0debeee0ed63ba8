/*
 * Routes module log lines to GDLogUtil under the fixed tag TaurusConfig, with each caller passing
 * its own source name. Each of the info, error and error-with-throwable levels maps to exactly one
 * GDLogUtil call.
 */
package com.alibaba.taurus.config.core;

import com.alibaba.dinggov.util.GDLogUtil;

/**
 * 配置模块日志工具类
 * 提供统一的日志输出接口
 */
public class ConfigLogger {
    
    private static final String TAG = "TaurusConfig";
    
    /**
     * 输出信息日志
     */
    public static void logInfo(String source, String message) {
        GDLogUtil.info(TAG, source, message);
    }
    
    /**
     * 输出错误日志
     */
    public static void logError(String source, String message) {
        GDLogUtil.error(TAG, source, message);
    }
    
    /**
     * 输出异常日志
     */
    public static void logException(String source, String message, Throwable e) {
        GDLogUtil.errorWithThrowable(TAG, source, message, e);
    }
}
