/*
 * Forwards log calls to android.util.Log at the error, debug, info and warn levels under the
 * caller's tag. All methods are @JvmStatic, so Java callers reach them without the INSTANCE
 * reference.
 */
package com.alibaba.taurus.android.metax.log.utils

import android.util.Log

object LogLogger {
    @JvmStatic
    var logTag = "TaurusMetaXLog"

    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun logWarn(tag: String, message: String) {
        Log.w(tag, message)
    }


    @JvmStatic
    fun error(tag: String, text: String?) {
        // Accepts nullable text, such as an exception message, and logs null as an empty message.
        Log.e(tag, text ?: "")
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String, message: String, e: Throwable) {
        Log.e(tag, message, e)
    }
}
