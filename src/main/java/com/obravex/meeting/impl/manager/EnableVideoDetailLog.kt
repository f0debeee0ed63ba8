/*
 * Builds, each time it is invoked, a log line for an enable-video action on one meeting client.
 */
package com.obravex.meeting.impl.manager

import com.obravex.meeting.impl.member.AMSDKInternalMeetingClient

class EnableVideoDetailLog(private val actionSource: String, private val client: AMSDKInternalMeetingClient, private val enable: Boolean) : Function0<String> {
    override fun invoke(): String {
        val stream = client.getMediaStream()
        // A missing media stream prints as 0, so a null stream and a zero hash read the same.
        return "enableVideo $actionSource ${client.userId}  enable:$enable  receiveVideoStatus:${client.receiveVideoStatus()}  stream:${stream?.hashCode() ?: 0}"
    }
}
