/*
 * Formats a rejoin-after-failure log line from an internal leave code and an error message.
 */
package com.obravex.meeting.impl.manager

class RejoinMeetingLog(private val internalLeaveCode: String, private val errorMsg: String) : Function0<String> {
    override fun invoke(): String {
        return "rejoin meeting when failed $internalLeaveCode $errorMsg"
    }
}
