/*
 * Forwards each log call to GDLogUtil under the fixed module name "taurusMap", passing the
 * caller's tag and message through unchanged, so callers never supply the module themselves.
 */
package com.alibaba.taurus.map.kit.utils

import com.alibaba.dinggov.util.GDLogUtil

/**
 * 通过 GDLogUtil 输出日志，模块名统一为 taurusMap
 */
object MapLogUtil {

    fun logInfo(tag: String, msg: String) {
        GDLogUtil.debug("taurusMap", tag, msg)
    }

    fun logDebug(tag: String, msg: String) {
        GDLogUtil.info("taurusMap", tag, msg)
    }

    /**
     * The exception defaults to null, so errors without a throwable still go through
     * errorWithThrowable.
     */
    fun logError(tag: String, msg: String, exception: Throwable? = null) {
        GDLogUtil.errorWithThrowable("taurusMap", tag, msg, exception)
    }

    fun logWarning(tag: String, msg: String) {
        GDLogUtil.warn("taurusMap", tag, msg)
    }

    fun logVerbose(tag: String, msg: String) {
        GDLogUtil.verbose("taurusMap",tag, msg)

    }
}
