/*
 * Formats a handleSubscribe log line from a client, which may be null, and a media stream's id.
 */
package com.obravex.meeting.impl.manager

import com.obravex.mediasdk.stream.AMRTCMediaStream
import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient

class HandleSubscribeLog(private val client: AMSDKInternalMeetingClient?, private val mediaStream: AMRTCMediaStream) : Function0<String> {
    override fun invoke(): String {
        // A null client prints as the text null through the safe call.
        return "handleSubscribe client:${client?.uuid} stream:${mediaStream.streamId}"
    }
}
