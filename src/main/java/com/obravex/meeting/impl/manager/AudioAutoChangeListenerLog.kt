/*
 * Supplies a fixed log message as a lambda; the text is produced only when the lambda is invoked.
 */
package com.obravex.meeting.impl.manager

internal object AudioAutoChangeListenerLog : () -> String {
    override fun invoke(): String {
        return "set audio auto change listener"
    }
}
