/*
 * Sends every log call to GDLogUtil, putting the shared logTag in front of the caller's tag and
 * message. logTag is a mutable var, so changing it alters the tag on all later calls. init does
 * nothing, so calling it is optional.
 */
package com.alibaba.taurus.cdocuments.api.utils

import com.alibaba.dinggov.util.GDLogUtil
import kotlin.jvm.JvmStatic

object CDocumentLogger {

    @JvmStatic
    var logTag = "CloudDocuments"

    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        GDLogUtil.verbose(logTag, tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        GDLogUtil.debug(logTag, tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        GDLogUtil.info(logTag, tag, message)
    }

    @JvmStatic
    fun verbose(tag: String, message: String) {
        GDLogUtil.warn(logTag, tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        GDLogUtil.error(logTag, tag, message)
    }

    @JvmStatic
    fun logWithThrowable(tag: String,
                         message: String,
                         throwable: Throwable
    ) {
        GDLogUtil.errorWithThrowable(logTag, tag, message, throwable)
    }
}
