/*
 * Forwards each log call to the matching GDLogUtil level, passing the shared logTag ahead of the
 * caller's own tag.
 */
package com.alibaba.taurus.android.log.tlog.util

import com.alibaba.dinggov.util.GDLogUtil

object LogLogger {
    /**
     * Read on every call, so reassigning it changes the outer tag of all later messages; Java sees
     * static accessors.
     */
    @JvmStatic
    var logTag: String = "TLog"

    // Intentionally does nothing.
    @JvmStatic
    fun init() {}

    @JvmStatic
    fun logVerbose(tag: String, message: String) {
        GDLogUtil.verbose(logTag, tag, message)
    }

    @JvmStatic
    fun logDebug(tag: String, message: String) {
        GDLogUtil.debug(logTag, tag, message)
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        GDLogUtil.info(logTag, tag, message)
    }

    @JvmStatic
    fun logWarn(tag: String, message: String) {
        GDLogUtil.warn(logTag, tag, message)
    }

    /**
     * Only this level accepts a null message, which is passed on unchanged.
     */
    @JvmStatic
    fun logError(tag: String, message: String?) {
        GDLogUtil.error(logTag, tag, message)
    }

    /**
     * Only the verbose level has a variant that takes a Throwable.
     */
    @JvmStatic
    fun logVerboseThrowable(tag: String, message: String, e: Throwable) {
        GDLogUtil.verboseWithThrowable(logTag, tag, message, e)
    }

}
