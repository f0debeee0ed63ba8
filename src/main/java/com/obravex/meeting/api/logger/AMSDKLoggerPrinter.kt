/*
 * Logging sink interface: implementers print at four levels, record events and meeting key events,
 * and report through checkLoggable which levels they emit.
 */
package com.obravex.meeting.api.logger

interface AMSDKLoggerPrinter {

    fun printDebug(tag: String, msg: String)

    fun printInfo(tag: String, msg: String)

    fun printWarn(tag: String, msg: String)

    fun printError(tag: String, msg: String, throwable: Throwable?)

    fun event(module: String, event: String, agent: String, params: Map<String, String>)

    /**
     * Empty default body, so implementers may skip stage reporting.
     */
    fun commitMeetingStages(phase: String, stages: Map<String, String>) {}

    fun checkLoggable(level: AMSDKLoggerLevel): Boolean

    fun defaultEventLog(): Boolean {
        return true
    }

    fun updateSlsInfo(slsInfo: String): Boolean {
        return true
    }

    fun onMeetingKeyEvent(progress: String, isStart: Boolean, time: Long, result: Boolean, extra: Map<String, String>)

}
