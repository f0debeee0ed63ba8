/*
 * Logs the id of one added remote stream; the id is read from the stream only when the lambda is
 * invoked.
 */
package com.obravex.meeting.impl.manager

import com.obravex.mediasdk.stream.AMRTCMediaStream

internal class RemoteStreamAddedLog(
    private val mediaStream: AMRTCMediaStream
) : () -> String {
    override fun invoke(): String {
        return "on remote stream add " + mediaStream.streamId
    }
}
