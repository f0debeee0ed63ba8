package com.obravex.meeting.api.transcription

import java.io.Serializable

/**
 * 实时转写结果。
 */
class AMSDKTranscriptionResult constructor(
    val memberUuid: String,
    val result: String?,
    val resultId: String,
    val timeStampInMills: Long,
    val translateResult: String?,
    val language: String?
) : Serializable {
}
