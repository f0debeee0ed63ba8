/*
 * Forwards performance log calls to GDLogUtil at info, debug, error or error-with-throwable level,
 * always under the fixed tag "Performance", with the caller's tag passed as the second argument.
 */
package com.alibaba.taurus.android.performance.core.utils

import com.alibaba.dinggov.util.GDLogUtil

object PerformanceLogger {

    private const val TAG = "Performance"

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        GDLogUtil.info(TAG, tag, msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        GDLogUtil.debug(TAG, tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        GDLogUtil.error(TAG, tag, msg)
    }

    @JvmStatic
    fun logException(tag: String, msg: String, e: Throwable) {
        GDLogUtil.errorWithThrowable(TAG, tag, msg, e)
    }
}
