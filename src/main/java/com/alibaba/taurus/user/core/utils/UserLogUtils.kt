/*
 * Forwards this module's log calls to GDLogUtil. Each call passes the fixed module TAG first and
 * the caller's tag second, and replaces a null tag or message with an empty string so the logger
 * never receives null.
 */
package com.alibaba.taurus.user.core.utils

import com.alibaba.dinggov.util.GDLogUtil

object UserLogUtils {

    /**
     * This is the first argument of every forwarded call, so all of this module's entries share
     * it.
     */
    private const val TAG: String = "taurus_user"

    @JvmStatic
    fun logInfo(tag: String?, msg: String?) {
        GDLogUtil.debug(TAG, tag ?: "", msg ?: "")
    }

    @JvmStatic
    fun logWarn(tag: String?, msg: String?) {
        GDLogUtil.info(TAG, tag ?: "", msg ?: "")
    }

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) {
        GDLogUtil.warn(TAG, tag ?: "", msg ?: "")
    }

    @JvmStatic
    fun logError(tag: String?, msg: String?) {
        GDLogUtil.error(TAG, tag ?: "", msg ?: "")
    }

    @JvmStatic
    fun logException(tag: String?, msg: String?, e: Throwable) {
        GDLogUtil.errorWithThrowable(TAG, tag ?: "", msg ?: "", e)
    }

    @JvmStatic
    fun logVerbose(tag: String?, msg: String?) {
        GDLogUtil.verbose(TAG, tag ?: "", msg ?: "")
    }
}
