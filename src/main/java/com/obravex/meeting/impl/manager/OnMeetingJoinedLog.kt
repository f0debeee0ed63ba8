/*
 * Formats an onJoinedMeeting log line that carries the joined flag as given.
 */
package com.obravex.meeting.impl.manager

class OnMeetingJoinedLog(private val isMeetingJoined: Boolean) : Function0<String> {
    override fun invoke(): String = "onJoinedMeeting $isMeetingJoined"
}
