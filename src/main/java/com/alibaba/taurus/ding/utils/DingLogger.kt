/*
 * Forwards each log call to GDLogUtil at the matching level. It passes the shared defaultTag first
 * and the caller's tag second, so every entry is grouped under one top-level tag.
 */
package com.alibaba.taurus.ding.utils

import com.alibaba.dinggov.util.GDLogUtil

object DingLogger {
    /**
     * Read by every method, so reassigning it retags all later log calls from any caller.
     */
    @JvmStatic
    var defaultTag = "TaurusDing"

    @JvmStatic
    fun logVerbose(tag: String, msg: String) {
        GDLogUtil.verbose(defaultTag, tag, msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        GDLogUtil.debug(defaultTag, tag, msg)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        GDLogUtil.info(defaultTag, tag, msg)
    }

    @JvmStatic
    fun logWarn(tag: String, msg: String) {
        GDLogUtil.warn(defaultTag, tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        GDLogUtil.error(defaultTag, tag, msg)
    }

    @JvmStatic
    fun logInfoWithThrowable(tag: String, msg: String, throwable: Throwable) {
        GDLogUtil.infoWithThrowable(defaultTag, tag, msg, throwable)
    }

    /**
     * Used by DingEncryptHelper.decryptChat to record failures together with their throwable.
     */
    @JvmStatic
    fun logVerboseWithThrowable(tag: String, msg: String, throwable: Throwable) {
        GDLogUtil.verboseWithThrowable(defaultTag, tag, msg, throwable);
    }

}
