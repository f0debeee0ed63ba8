/*
 * Turns a media connection event into a log line through its toString when the lambda is invoked.
 */
package com.obravex.meeting.impl.manager

import com.obravex.mediasdk.connection.AMRTCMediaConnectionEvent

internal class RTCConnectionEventLog(private val eventCode: AMRTCMediaConnectionEvent) : () -> String {
    override fun invoke(): String {
        return "onRTCConnectionEvent $eventCode"
    }
}
