package com.obravex.meeting.api.transcription

import java.io.Serializable

/**
 * 实时转写开启者信息。
 */
class AMSDKTranscriptionActivatorDetail constructor(
    val memberUuid: String,
    val startTime: Long,
    val language: String
) : Serializable {
}
