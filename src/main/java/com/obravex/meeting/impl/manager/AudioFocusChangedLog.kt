/*
 * Builds a log line from a focus-change code and two status flags, formatting the text only when
 * the lambda is invoked.
 */
package com.obravex.meeting.impl.manager

internal class AudioFocusChangedLog(
    private val focusChange: Int,
    private val adjustStatus: Boolean,
    private val audioStatus: Boolean
) : () -> String {
    override fun invoke(): String {
        return "on audio focus changed, $focusChange adjustStatus:$adjustStatus " +
                "audioStatus:$audioStatus"
    }
}
