/*
 * Formats a message saying the update for the given config key was skipped because the meeting is
 * joined.
 */
package com.obravex.meeting.impl.manager

class UpdateConfigInternalJoinedLog(private val key: String) : Function0<String> {
    override fun invoke(): String = "skip updateConfigInternal $key, meeting joined"
}
