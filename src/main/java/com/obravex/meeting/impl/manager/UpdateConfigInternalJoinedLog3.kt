/*
 * Formats a skip message for a config key whose update is not applied once the meeting is joined.
 */
package com.obravex.meeting.impl.manager

class UpdateConfigInternalJoinedLog3(private val key: String) : Function0<String> {
    override fun invoke(): String = "skip updateConfigInternal $key, meeting joined"
}
