/*
 * Formats a handleUnSubscribe log line; a null client gives null in place of its uuid, and no
 * stream id is included.
 */
package com.obravex.meeting.impl.manager

import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient

class HandleUnSubscribeLog(private val client: AMSDKInternalMeetingClient?) : Function0<String> {
    override fun invoke(): String {
        return "handleUnSubscribe client:${client?.uuid} stream"
    }
}
