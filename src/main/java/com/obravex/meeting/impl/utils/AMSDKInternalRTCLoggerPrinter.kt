/*
 * Adapts the media SDK's logger printer interface onto the meeting SDK's own logger and monitor.
 * Log calls are forwarded with the extra MediaSDK tag and a lazily evaluated message. Level checks
 * are answered by the meeting logger's level settings. Event and timing records go straight to the
 * monitor.
 */
package com.obravex.meeting.impl.utils

import com.obravex.mediasdk.log.AMRTCLoggerLevel
import com.obravex.mediasdk.log.AMRTCLoggerPrinter
import com.obravex.meeting.api.logger.AMSDKLoggerLevel
import com.obravex.meeting.api.utils.AMSDKProguardKeep
import com.obravex.meeting.impl.loggor.AMSDKLogger
import com.obravex.meeting.impl.loggor.AMSDKMonitor

open class AMSDKInternalRTCLoggerPrinter : AMRTCLoggerPrinter, AMSDKProguardKeep {
    companion object{
        private const val EXTRA_TAG = "MediaSDK"
    }

    override fun checkLoggable(level: AMRTCLoggerLevel): Boolean {
        return when(level){
            AMRTCLoggerLevel.ERROR -> AMSDKLogger.isLoggable(AMSDKLoggerLevel.ERROR)
            AMRTCLoggerLevel.WARN -> AMSDKLogger.isLoggable(AMSDKLoggerLevel.WARN)
            AMRTCLoggerLevel.INFO -> AMSDKLogger.isLoggable(AMSDKLoggerLevel.INFO)
            AMRTCLoggerLevel.DEBUG -> AMSDKLogger.isLoggable(AMSDKLoggerLevel.DEBUG)
            // NONE never logs, whatever the meeting logger is configured to allow.
            AMRTCLoggerLevel.NONE -> false
        }
    }

    override fun printInfo(tag: String, msg: String) {
        AMSDKLogger.info(tag, EXTRA_TAG) { msg }
    }

    override fun printDebug(tag: String, msg: String) {
        AMSDKLogger.debug(tag, EXTRA_TAG) { msg }
    }

    override fun printWarn(tag: String, msg: String) {
        AMSDKLogger.warn(tag, EXTRA_TAG) { msg }
    }

    override fun printError(tag: String, msg: String, throwable: Throwable?) {
        AMSDKLogger.error(tag, throwable, EXTRA_TAG) { msg }
    }

    override fun printEvent(module: String, event: String, params: MutableMap<String, String>?) {
        // Events are sent with the monitor's default user agent and a false final flag.
        AMSDKMonitor.event(module, event, params, AMSDKMonitor.DEF_USER_AGENT, false)
    }

    override fun recordStart(event: String, timeInMills: Long) {
        AMSDKMonitor.recordStart(event, timeInMills)
    }

    override fun recordSuccess(event: String, timeInMills: Long) {
        // Success records carry no extra map, unlike failures, which pass theirs through.
        AMSDKMonitor.recordSuccess(event, timeInMills, null)
    }

    override fun recordFailed(event: String, timeInMills: Long, extra: MutableMap<String, String>?) {
        AMSDKMonitor.recordFailed(event, timeInMills, extra)
    }

}
