/*
 * Forwards log calls at each level to GDLogUtil under the fixed TaurusHome tag, passing the
 * caller's tag as a second label.
 */
package com.alibaba.taurus.home

import com.alibaba.dinggov.util.GDLogUtil

object HomeLogger {
    private const val logTag = "TaurusHome"

    @JvmStatic
    fun logVerbose(tag: String, msg: String) {
        GDLogUtil.verbose(logTag, tag, msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        GDLogUtil.debug(logTag, tag, msg)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        GDLogUtil.info(logTag, tag, msg)
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String) {
        GDLogUtil.warn(logTag, tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        // Errors without a throwable go through the same error path, with null as the throwable.
        logException(tag, msg, null)
    }

    @JvmStatic
    fun logException(tag: String, msg: String, e: Throwable?) {
        GDLogUtil.errorWithThrowable(logTag, tag, msg, e)
    }
}
