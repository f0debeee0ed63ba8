/*
 * Formats leave-room details into one log line: the internal code, the original error code, the
 * message and the joined flag.
 */
package com.obravex.meeting.impl.manager

internal class DispatchLeaveRoomLog(
    private val internalEndCode: String,
    private val originalErrCode: String,
    private val errMsg: String,
    private val meetingJoined: Boolean
) : () -> String {
    override fun invoke(): String {
        // The joined flag has no label and follows two spaces, because errMsg's trailing space and
        // the literal space come one after the other.
        return "dispatch leave room, internalLeaveCode:$internalEndCode " +
                "originalErrCode:$originalErrCode errMsg:$errMsg " +
                " " + meetingJoined
    }
}
