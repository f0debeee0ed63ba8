/*
 * Sends every log call to GDLogUtil at the matching level. The shared tag is passed as the first
 * argument and the caller's tag as the second.
 */
package com.alibaba.taurus.android.holmes.plugin.utils

import com.alibaba.dinggov.util.GDLogUtil

/**
 * Description:基于DinggovLog封装的Logger
 */
object HolmesLogger {
    @JvmStatic
    var tag: String = "Holmes"

    /** 初始化 */
    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun verbose(tag: String, message: String) {
        // The field is qualified because the parameter named tag shadows it.
        GDLogUtil.verbose(HolmesLogger.tag, tag, message)
    }

    @JvmStatic
    fun verboseWithThrowable(tag: String, message: String, e: Throwable) {
        GDLogUtil.verboseWithThrowable(HolmesLogger.tag, tag, message, e)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        GDLogUtil.debug(HolmesLogger.tag, tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        GDLogUtil.info(HolmesLogger.tag, tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        GDLogUtil.warn(HolmesLogger.tag, tag, message)
    }

    /**
     * Unlike the other levels, the message may be null and is passed on unchanged.
     */
    @JvmStatic
    fun error(tag: String, s: String?) {
        GDLogUtil.error(HolmesLogger.tag, tag, s)
    }
}
