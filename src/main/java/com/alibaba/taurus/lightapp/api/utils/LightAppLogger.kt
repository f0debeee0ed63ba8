/*
 * Forwards every log call to GDLogUtil, with the shared logTag as the first argument and the
 * caller's tag and message after it. Because logTag is a mutable static, changing it alters the
 * first argument of all later calls.
 */
package com.alibaba.taurus.lightapp.api.utils

import com.alibaba.dinggov.util.GDLogUtil

object LightAppLogger {

    @JvmStatic
    var logTag = "LightApp"

    @JvmStatic
    fun init() {
        // 当前无初始化逻辑
    }

    @JvmStatic
    fun logInfo(tag: String, string: String) {
        GDLogUtil.verbose(logTag, tag, string)
    }

    @JvmStatic
    fun logWarning(tag: String, string: String) {
        GDLogUtil.debug(logTag, tag, string)
    }

    @JvmStatic
    fun logDebug(tag: String, string: String) {
        GDLogUtil.info(logTag, tag, string)
    }

    @JvmStatic
    fun logVerbose(tag: String, string: String) {
        GDLogUtil.warn(logTag, tag, string)
    }

    @JvmStatic
    fun logError(tag: String, string: String) {
        GDLogUtil.error(logTag, tag, string)
    }

    /**
     * Passes the throwable to GDLogUtil.errorWithThrowable along with the same logTag, tag and
     * message.
     */
    @JvmStatic
    fun logInfoWithThrowable(tag: String, string: String, throwable: Throwable) {
        GDLogUtil.errorWithThrowable(logTag, tag, string,throwable)
    }

}
