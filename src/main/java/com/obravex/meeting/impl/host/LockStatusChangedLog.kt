/*
 * Builds a log line on demand that reports the new meeting lock status.
 */
package com.obravex.meeting.impl.host

internal class LockStatusChangedLog(
    private val lockStatus: Boolean
) : () -> String {
    override fun invoke(): String {
        return "notifyMeetingLockStatusChanged $lockStatus"
    }
}
