/*
 * Forwards launch logs to GDLogUtil under the shared TaurusLaunch tag, passing the caller's tag
 * along; @JvmStatic lets Java code call these methods as statics.
 */
package com.alibaba.taurus.launch

import com.alibaba.dinggov.util.GDLogUtil

object LaunchLogger {
    private const val TAG = "TaurusLaunch"

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        GDLogUtil.debug(TAG, tag, msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) {
        GDLogUtil.info(TAG, tag, msg)
    }

    @JvmStatic
    fun logWarn(tag: String, msg: String) {
        GDLogUtil.warn(TAG, tag, msg)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        GDLogUtil.error(TAG, tag, msg)
    }

    @JvmStatic
    fun logException(tag: String, msg: String, throwable: Throwable?) {
        GDLogUtil.errorWithThrowable(TAG, tag, msg, throwable)
    }
}
