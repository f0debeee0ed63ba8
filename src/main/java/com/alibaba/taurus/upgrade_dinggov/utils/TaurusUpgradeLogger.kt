/*
 * Forwards log calls to GDLogUtil, always passing the fixed TAG first and the caller's tag and
 * message after it, so every upgrade log line shares one outer tag.
 */
package com.alibaba.taurus.upgrade_dinggov.utils

import com.alibaba.dinggov.util.GDLogUtil

object TaurusUpgradeLogger {

    /**
     * Outer tag that groups every entry from this logger; the per-call tag is passed as a
     * second-level tag.
     */
    private const val TAG = "UPGRADE_TAURUS"

    @JvmStatic
    fun info(tag: String, message: String) {
        GDLogUtil.verbose(TAG, tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        GDLogUtil.debug(TAG, tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        GDLogUtil.info(TAG, tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        GDLogUtil.warn(TAG, tag, message)
    }

    @JvmStatic
    fun verbose(tag: String, message: String?) {
        GDLogUtil.error(TAG, tag, message)
    }

    @JvmStatic
    fun logWithThrowable(tag: String, message: String, e: Throwable) {
        GDLogUtil.errorWithThrowable(TAG, tag, message, e)
    }
}
