/*
 * Thin facade over GDLogUtil that passes the shared logTag first on every call, so all monitor
 * output groups under one top-level tag while each caller's tag names its class. logTag is a
 * mutable static, so changing it affects every later call from any caller, including Java callers
 * through @JvmStatic.
 */
package com.alibaba.taurus.android.vipmonitor.filter.utils

import com.alibaba.dinggov.util.GDLogUtil

object MonitorLogger {
    @JvmStatic
    var logTag = "VipMonitor"

    @JvmStatic
    fun info(tag: String, logMsg: String) {
        GDLogUtil.info(logTag, tag, logMsg)
    }

    @JvmStatic
    fun infoWithThrowable(tag: String, logMsg: String, ex: Throwable) {
        GDLogUtil.infoWithThrowable(logTag, tag, logMsg, ex)
    }

    @JvmStatic
    fun debug(tag: String, logMsg: String) {
        GDLogUtil.debug(logTag, tag, logMsg)
    }

    @JvmStatic
    fun warn(tag: String, logMsg: String) {
        GDLogUtil.warn(logTag, tag, logMsg)
    }

    @JvmStatic
    fun verbose(tag: String, logMsg: String) {
        GDLogUtil.verbose(logTag, tag, logMsg)
    }

    /**
     * Only method here that accepts a null message.
     */
    @JvmStatic
    fun error(tag: String, logMsg: String?) {
        GDLogUtil.error(logTag, tag, logMsg)
    }
}
