/*
 * Passes IM log calls to GDLogUtil, with the shared logTagPrefix as the first argument and then
 * the caller's tag and message.
 */
package com.alibaba.taurus.im.utils

import com.alibaba.dinggov.util.GDLogUtil

object IMLogger {
    /**
     * Every method reads this mutable value, so reassigning it changes the prefix of all later
     * logs from this object.
     */
    @JvmStatic
    var logTagPrefix: String = "TaurusIm"

    @JvmStatic
    fun logInfo(tag: String, msg: String?) {
        GDLogUtil.verbose(logTagPrefix, tag, msg);
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String?) {
        GDLogUtil.debug(logTagPrefix, tag, msg);
    }

    @JvmStatic
    fun logWarn(tag: String, msg: String) {
        GDLogUtil.info(logTagPrefix, tag, msg);
    }

    @JvmStatic
    fun logVerbose(tag: String, msg: String?) {
        GDLogUtil.warn(logTagPrefix, tag, msg);
    }

    @JvmStatic
    fun logError(tag: String, msg: String?) {
        GDLogUtil.error(logTagPrefix, tag, msg);
    }

    @JvmStatic
    fun logException(tag: String, msg: String?, e: Throwable?) {
        // The throwable may be null and is passed along with the message.
        GDLogUtil.errorWithThrowable(logTagPrefix, tag, msg, e);
    }

    @JvmStatic
    fun doNothing() {

    }
}
