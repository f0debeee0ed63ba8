/*
 * Sends document-module log lines to GDLogUtil under one fixed tag, passing the caller's tag as a
 * sub-tag and attaching the throwable when one is given.
 */
package com.alibaba.taurus.lightapp.dtadapter.util

import com.alibaba.dinggov.util.GDLogUtil

import kotlin.jvm.JvmStatic

object TaurusDocLogger {

    private const val logTag: String = "TaurusDoc"

    @JvmStatic
    fun logMessage(tag: String, msg: String) {
        GDLogUtil.error(logTag, tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String, t: Throwable? = null) {
        if (t != null) {
            GDLogUtil.errorWithThrowable(logTag, tag, msg, t)
        } else {
            GDLogUtil.error(logTag, tag, msg)
        }
    }
}
