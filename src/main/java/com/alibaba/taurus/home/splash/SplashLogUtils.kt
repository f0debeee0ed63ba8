/*
 * Forwards splash log messages to GDLogUtil under the fixed tag "TaurusSplash", passing the
 * caller's subTag and message with null replaced by an empty string. Each method calls one
 * GDLogUtil level, and logThrowable also passes the throwable.
 */
package com.alibaba.taurus.home.splash

import com.alibaba.dinggov.util.GDLogUtil

object SplashLogUtils {

    private val tag = "TaurusSplash"

    @JvmStatic
    fun logInfo(subTag: String?, message: String?) {
        GDLogUtil.debug(tag, subTag ?: "", message ?: "")
    }

    @JvmStatic
    fun logDebug(subTag: String?, message: String?) {
        GDLogUtil.info(tag, subTag ?: "", message ?: "")
    }

    @JvmStatic
    fun logWarn(subTag: String?, message: String?) {
        GDLogUtil.warn(tag, subTag ?: "", message ?: "")
    }

    @JvmStatic
    fun logError(subTag: String?, message: String?) {
        GDLogUtil.error(tag, subTag ?: "", message ?: "")
    }

    @JvmStatic
    fun logThrowable(subTag: String?, message: String?, th: Throwable) {
        GDLogUtil.errorWithThrowable(tag, subTag ?: "", message ?: "", th)
    }

    @JvmStatic
    fun logVerbose(subTag: String?, message: String?) {
        GDLogUtil.verbose(tag, subTag ?: "", message ?: "")
    }

}
