/*
 * Builds a log line on demand that echoes a remind notification body.
 */
package com.obravex.meeting.impl.host

internal class RemindNotifyLog(
    private val messageBody: String
) : () -> String {
    override fun invoke(): String {
        return "onRemindNotifyMessage $messageBody"
    }
}
