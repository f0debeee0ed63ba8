/*
 * Formats a hang-up code and reason into a log line on demand.
 */
package com.obravex.meeting.impl.manager

internal class HangUpLog(
    private val code: Int,
    private val reason: String
) : () -> String {
    override fun invoke(): String {
        return "on hangup $code and $reason"
    }
}
