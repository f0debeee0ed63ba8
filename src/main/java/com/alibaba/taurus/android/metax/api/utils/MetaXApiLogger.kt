/*
 * Routes API-layer logging to GDLogUtil, passing the shared, settable logTag first and the
 * caller's tag and message after it; each method is a static-callable wrapper with no logic of its
 * own.
 */
package com.alibaba.taurus.android.metax.api.utils

import com.alibaba.dinggov.util.GDLogUtil
import kotlin.jvm.JvmStatic

object MetaXApiLogger {

    /**
     * Each wrapper reads this at call time, so changing it affects every later call.
     */
    @JvmStatic
    var logTag = "TaurusMetaXApi"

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
    fun error(tag: String, message: String) {
        GDLogUtil.error(logTag, tag, message)
    }

    @JvmStatic
    fun verbose(tag: String, message: String?) {
        GDLogUtil.error(logTag, tag, message)
    }

    @JvmStatic
    fun infoWithThrowable(tag: String, message: String, e: Throwable) {
        GDLogUtil.errorWithThrowable(logTag, tag, message, e)
    }
}
