/*
 * Routes crash-reporter log calls to GDLogUtil, pairing the shared logTag with each caller's tag
 * and message. Unlike the ANR logger, the primary tag can be reassigned at runtime, and error
 * accepts a null message.
 */
package com.alibaba.taurus.android.crashreporter.utils

import com.alibaba.dinggov.util.GDLogUtil

/**
 * Logs crash reporter messages through GDLogUtil under a configurable tag.
 */
object  CrashLogger {

    @JvmStatic
    var logTag = "TaurusCrashReporter"



    /**
     * Initialization hook; currently does nothing.
     */
    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        GDLogUtil.verbose(logTag, tag, message);

    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        GDLogUtil.debug(logTag, tag, message);
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        GDLogUtil.info(logTag, tag, message);

    }

    @JvmStatic
    fun verbose(tag: String, message: String) {
        GDLogUtil.warn(logTag, tag, message)
    }

    @JvmStatic
    fun error(tag: String, msg: String?) {
        GDLogUtil.error(logTag, tag, msg)
    }

    @JvmStatic
    fun info(tag: String, message: String, e: Throwable) {
        GDLogUtil.errorWithThrowable(logTag, tag, message, e)
    }
}
