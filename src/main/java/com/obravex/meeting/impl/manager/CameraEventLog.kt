/*
 * Turns a camera event into a log line through the event's own toString, formatted only when the
 * lambda is invoked.
 */
package com.obravex.meeting.impl.manager

import com.obravex.mediasdk.stream.AMRTCMediaStreamEventCallback

internal class CameraEventLog(
    private val cameraEvent: AMRTCMediaStreamEventCallback.CameraEvent
) : () -> String {
    override fun invoke(): String {
        return "onCameraEvent $cameraEvent"
    }
}
