/*
 * Formats a muteAudio log line from a name, a mute flag, the operation text and a message id.
 */
package com.obravex.meeting.impl.manager

class MuteAudioLog(private val name: String, private val isMute: Boolean, private val operation: String, private val messageId: String) : Function0<String> {
    override fun invoke(): String = "muteAudio $name $isMute $operation  messageId:$messageId"
}
