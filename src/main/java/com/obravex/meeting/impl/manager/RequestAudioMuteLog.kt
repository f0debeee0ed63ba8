/*
 * Formats a requestAudioMute log line from a name and a mute flag.
 */
package com.obravex.meeting.impl.manager

class RequestAudioMuteLog(private val name: String, private val isMute: Boolean) : Function0<String> {
    override fun invoke(): String = "requestAudioMute $name $isMute"
}
