/*
 * Logs the id of a removed remote stream; the id is read only when the lambda is invoked.
 */
package com.obravex.meeting.impl.manager

import com.obravex.mediasdk.stream.AMRTCMediaStream

internal class StreamRemovedLog(private val mediaStream: AMRTCMediaStream) : () -> String {
    override fun invoke(): String {
        return "on remote stream remove ${mediaStream.streamId}"
    }
}
