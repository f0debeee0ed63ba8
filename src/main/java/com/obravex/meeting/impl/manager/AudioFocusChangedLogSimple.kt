/*
 * Formats a focus-change code into a log line only when the lambda is invoked.
 */
package com.obravex.meeting.impl.manager

internal class AudioFocusChangedLogSimple(private val focusChange: Int) : () -> String {
    override fun invoke(): String {
        return "on audio focus changed, $focusChange"
    }
}
