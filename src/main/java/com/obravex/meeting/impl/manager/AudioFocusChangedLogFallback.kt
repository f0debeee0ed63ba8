/*
 * Formats a focus-change code into a log line on demand, with the same text as
 * AudioFocusChangedLogSimple.
 */
package com.obravex.meeting.impl.manager

internal class AudioFocusChangedLogFallback(private val focusChange: Int) : () -> String {
    override fun invoke(): String {
        return "on audio focus changed, $focusChange"
    }
}
