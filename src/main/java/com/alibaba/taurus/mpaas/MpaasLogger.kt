/*
 * Static wrapper over GDLogUtil that fixes the first argument to MPaasConstant.logTag, so callers
 * pass only a subtag and a message. @JvmStatic lets Java code call these as plain static methods.
 */
package com.alibaba.taurus.mpaas

import com.alibaba.dinggov.util.GDLogUtil

import kotlin.jvm.JvmStatic

object MpaasLogger {
    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        GDLogUtil.debug(MPaasConstant.logTag, tag, msg)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        GDLogUtil.info(MPaasConstant.logTag, tag, msg)
    }

    /**
     * Alias of logInfo.
     */
    @JvmStatic
    fun info(tag: String, msg: String) {
        logInfo(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        GDLogUtil.warn(MPaasConstant.logTag, tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        GDLogUtil.error(MPaasConstant.logTag, tag, msg)
    }

    /**
     * Logs at error level. MpaasInitServiceImpl calls it for plain trace messages and relies on
     * the null throwable default.
     */
    @JvmStatic
    fun logThrowable(tag: String, msg: String, throwable: Throwable? = null) {
        GDLogUtil.errorWithThrowable(MPaasConstant.logTag, tag, msg, throwable)
    }
}
