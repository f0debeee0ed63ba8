package com.alibaba.android.dingtalkbase.utils;

/**
 * Log工具类，当前各方法均为空实现
 */
public class RimetLog {
    /**
     * Verbose等级日志
     * @param tag String Log标签
     * @param msg String Log消息
     * @return int 始终返回0
     */
    public static int verbose(String tag, String msg) {
        // Every method in this class drops its arguments. The int methods always return 0, so the
        // return value says nothing about whether a log was written.
        return 0;
    }

    /**
     * Throwable对应的Verbose等级日志
     * @param tag String Log标签
     * @param error Throwable 异常消息
     * @return int 始终返回0
     */
    public static int verbose(String tag, Throwable error) {
        return 0;
    }

    /**
     * Debug等级日志
     * @param tag String Log标签
     * @param msg String Log消息
     * @return int 始终返回0
     */
    public static int debug(String tag, String msg) {
        return 0;
    }

    /**
     * Info等级日志
     * @param tag String Log标签
     * @param msg String Log消息
     * @return int 始终返回0
     */
    public static int info(String tag, String msg) {
        return 0;
    }

    /**
     * Warn等级日志
     * @param tag String Log标签
     * @param msg String Log消息
     * @return int 始终返回0
     */
    public static int warn(String tag, String msg) {
        return 0;
    }

    /**
     * Error等级日志
     * @param tag String Log标签
     * @param msg String Log消息
     * @return int 始终返回0
     */
    public static int error(String tag, String msg) {
        return 0;
    }

    /**
     * fatal等级日志
     * @param tag String Log标签
     * @param msg String Log消息
     */
    public static void fatal(String tag, String msg) {
    }

    /** Debug等级日志, like debug; empty as the rest. */
    public static void log(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    /** fatal等级日志, like fatal; empty as the rest. */
    public static void f(String tag, String msg) {
    }

    public static void logException(String tag, Throwable error) {
    }
}
