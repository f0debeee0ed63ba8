/*
 * Routes SDK log calls to a printer injected by init, running them on a dedicated handler thread.
 * Each level method checks on the caller's thread whether the printer allows the level. It then
 * posts the message building and printing to LoggerThread, which falls back to
 * AMSDKSchedulerUtils.scheduleOnIo when the thread has no handler. Until init sets a printer, the
 * level methods do nothing and event, key-event and stage calls drop their data. release shuts the
 * thread down, and a later init replaces a thread that is no longer alive.
 */
package com.obravex.meeting.impl.loggor

import com.obravex.mediasdk.log.AMRTCLogger
import com.obravex.mediasdk.log.AMRTCLoggerPrinter
import com.obravex.meeting.api.logger.AMSDKLoggerLevel
import com.obravex.meeting.api.logger.AMSDKLoggerPrinter
import com.obravex.meeting.impl.utils.AMSDKHandlerThread
import com.obravex.meeting.impl.utils.AMSDKInternalRTCLoggerPrinter
import com.obravex.meeting.impl.utils.AMSDKSchedulerUtils

object AMSDKLogger {

    class LoggerThread : AMSDKHandlerThread("AliMeetingSDKLogger") {

        /**
         * Runs block on this thread's handler when one exists; otherwise it hands the block to
         * AMSDKSchedulerUtils.scheduleOnIo so the log call is not dropped.
         */
        fun invokeAction(block: () -> Unit) {
            val executor = handler
            if (executor != null) {
                executor.post { block() }
            } else {
                AMSDKSchedulerUtils.scheduleOnIo { block() }
            }
        }
    }

    private var printer: AMSDKLoggerPrinter? = null
    private var loggerThread : LoggerThread = LoggerThread()

    fun release() {
        loggerThread.shutdown()
    }

    /**
     * sdk中初始化logger，将printer接口注入到sdk中
     * @param printer sdk中通过AMSDKLoggerPrinter将日志信息回调给调用方
     */
    @JvmStatic
    fun init(printer: AMSDKLoggerPrinter) {
        this.printer = printer
        try {
            // A Java thread cannot be started twice, so a thread that has ended or was never
            // started is shut down and replaced by a newly started one.
            if (!loggerThread.isAlive()) {
                loggerThread.shutdown()
                loggerThread = LoggerThread()
                loggerThread.start()
            }
        } catch (e: Exception) {
            // If the check or the restart throws, a new thread is still created and started.
            loggerThread = LoggerThread()
            loggerThread.start()
        }

        try {
            // A failure here is only printed; the printer set above stays in place.
            AMRTCLogger.init(AMSDKInternalRTCLoggerPrinter() as AMRTCLoggerPrinter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * check whether current log level is loggable
     */
    @JvmStatic
    fun isLoggable(level: AMSDKLoggerLevel): Boolean {
        return printer?.checkLoggable(level) ?: false
    }

    /**
     * Only a printer of type InternalLoggerPrinterImpl receives the app id; any other printer, or
     * none, ignores it.
     */
    fun setAppId(appId : String) {
        (printer as? InternalLoggerPrinterImpl)?.setClientAppId(appId)
    }

    fun updateSlsInfo(slsInfo : String) : Boolean {
        val printer = printer
        return printer?.updateSlsInfo(slsInfo) ?: false
    }

    @JvmStatic
    fun debug(tag: String, logBlock: () -> String) {
        debug(tag, "AliMeetingSDK", logBlock)
    }

    @JvmStatic
    fun debug(tag: String, extTag: String = "AliMeetingSDK", logBlock: () -> String) {
        if (isLoggable(AMSDKLoggerLevel.DEBUG)) {
            // logBlock runs later on the logger thread, so it reads the values it captures at that
            // time, not at the time of the call.
            loggerThread.invokeAction {
                printer?.printDebug(tag, "[$extTag] ${logBlock()}")
            }
        }
    }

    @JvmStatic
    fun info(tag: String, logBlock: () -> String) {
        info(tag, "AliMeetingSDK", logBlock)
    }

    @JvmStatic
    fun info(tag: String, extTag: String = "AliMeetingSDK", logBlock: () -> String) {
        if (isLoggable(AMSDKLoggerLevel.INFO)) {
            loggerThread.invokeAction {
                printer?.printInfo(tag, "[$extTag] ${logBlock()}")
            }
        }
    }

    @JvmStatic
    fun warn(tag: String, e: Exception? = null, logBlock: () -> String) {
        warn(tag, "AliMeetingSDK", e, logBlock)
    }

    @JvmStatic
    fun warn(tag: String, extTag: String = "AliMeetingSDK", e: Exception?=null, logBlock: () -> String) {
        if (isLoggable(AMSDKLoggerLevel.WARN)) {
            loggerThread.invokeAction {
                // For example, warn("Net") { "timeout" } with no exception prints "[AliMeetingSDK]
                // timeout e:null".
                printer?.printWarn(tag, "[$extTag] ${logBlock()} e:$e")
            }
        }
    }

    @JvmStatic
    fun errorWithoutThrowable(tag: String, logBlock: () -> String) {
        error(tag, null, "AliMeetingSDK", logBlock)
    }

    @JvmStatic
    fun errorWithoutThrowable(tag: String, extTag: String = "AliMeetingSDK", logBlock: () -> String) {
        error(tag, null, extTag, logBlock)
    }

    @JvmStatic
    fun error(tag: String, e: Throwable?, extTag: String = "AliMeetingSDK", logBlock: () -> String) {
        if (isLoggable(AMSDKLoggerLevel.ERROR)) {
            loggerThread.invokeAction {
                // Unlike warn, the throwable is passed to the printer as its own argument instead
                // of being put into the text.
                printer?.printError(tag, "[$extTag] ${logBlock()}", e)
            }
        }
    }

    @JvmStatic
    fun event(module: String, event: String, agent: String, params: Map<String, String?>?) {
        // Unlike the level methods, this ignores the log level and calls the printer on the
        // caller's thread. Parameters without a value are left out.
        printer?.event(module, event, agent, params?.filterValues { it != null }?.mapValues { it.value!! } ?: emptyMap())
    }

    @JvmStatic
    fun onMeetingKeyEvent(
        progress: String,
        isStart: Boolean,
        happenTime: Long,
        result: Boolean,
        extra: Map<String, String>?
    ) {
        // Key events and stages skip the level check but still run on the logger thread; a null
        // extra becomes an empty map.
        loggerThread.invokeAction {
            printer?.onMeetingKeyEvent(progress, isStart, happenTime, result, extra ?: emptyMap())
        }
    }

    @JvmStatic
    fun commitMeetingStages(phase: String, stages: Map<String, String>) {
        loggerThread.invokeAction {
            printer?.commitMeetingStages(phase, stages)
        }
    }
}
