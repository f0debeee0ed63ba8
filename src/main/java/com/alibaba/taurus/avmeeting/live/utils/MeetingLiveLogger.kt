/*
 * Forwards log calls to GDLogUtil, passing the shared logTag first and then the caller's tag and
 * message. @JvmStatic lets Java call these methods without going through the object instance.
 */
package com.alibaba.taurus.avmeeting.live.utils

import com.alibaba.dinggov.util.GDLogUtil

object MeetingLiveLogger {

    /**
     * Mutable, so changing it retags every later call.
     */
    @JvmStatic
    var logTag = "AVMeeting-Live"

    @JvmStatic
    fun init() {
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        // logInfo writes at GDLogUtil verbose, logWarn at info and logVerbose at warn. The level
        // written follows the call, not the method name.
        GDLogUtil.verbose(logTag, tag, message)
    }
    @JvmStatic
    fun logDebug(tag: String, message: String) {
        GDLogUtil.debug(logTag, tag, message)
    }
    @JvmStatic
    fun logWarn(tag: String, message: String) {
        GDLogUtil.info(logTag, tag, message)
    }
    @JvmStatic
    fun logVerbose(tag: String, message: String) {
        GDLogUtil.warn(logTag, tag, message)
    }
    @JvmStatic
    fun logError(tag: String, message: String) {
        GDLogUtil.error(logTag, tag, message)
    }

    /** 记录异常信息 */
    @JvmStatic
    fun logThrowable(tag: String, message: String, e: Throwable) {
        GDLogUtil.errorWithThrowable(logTag, tag, message, e)
    }

}
