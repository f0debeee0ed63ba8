/*
 * Routes the library's own diagnostics: logcat output under the jni.holmes tag, gated on the
 * service's debuggable flag, plus error traces through TraceUtils for warnings, errors and
 * throwables. Debug and info messages produce nothing at all unless the service is debuggable.
 */
package com.alibaba.dingtalk.holmes

import android.util.Log

import com.alibaba.android.dingtalkbase.utils.BaseCoreStringUtils
import com.alibaba.wukong.analytics.TraceUtils

// Prints to logcat only when debuggable; warnings and errors are always traced.
object Logger {
    private const val LOG_TAG = "jni.holmes"
    private const val TRACE_CATEGORY = "holmes"

    fun debug(message: String?) {
        if (HolmesService.getInstance().isDebuggable()) {
            Log.d(LOG_TAG, message)
        }
    }

    fun info(message: String?) {
        if (HolmesService.getInstance().isDebuggable()) {
            Log.i(LOG_TAG, message)
        }
    }

    fun warn(message: String?) {
        if (HolmesService.getInstance().isDebuggable()) {
            // toString turns a null message into the text "null" for logcat.
            Log.w(LOG_TAG, message.toString())
        }
        // Warnings go through the same error-trace call as errors, with no separate level.
        TraceUtils.logTraceError(LOG_TAG, message, TRACE_CATEGORY)
    }

    fun error(message: String?) {
        if (HolmesService.getInstance().isDebuggable()) {
            Log.e(LOG_TAG, message.toString())
        }
        TraceUtils.logTraceError(LOG_TAG, message, TRACE_CATEGORY)
    }

    fun logThrowable(message: String?, throwable: Throwable?) {
        if (HolmesService.getInstance().isDebuggable()) {
            Log.e(LOG_TAG, message, throwable)
        }
        // The traced text is the message followed by the throwable's stack trace, joined with
        // concatStrings.
        TraceUtils.logTraceError(
            LOG_TAG,
            BaseCoreStringUtils.concatStrings(
                message,
                Log.getStackTraceString(throwable)
            ), TRACE_CATEGORY
        )
    }
}
