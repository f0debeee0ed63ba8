/*
 * Supplies a log message naming the client whose stream-video action is skipped because its media
 * stream is null.
 */
package com.obravex.meeting.impl.manager

import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient

class EnableVideoNullStreamLog(private val client: AMSDKInternalMeetingClient) : Function0<String> {
    override fun invoke(): String = "skip streamVideo action as mediaStream is null,  ${client.userId}"
}
