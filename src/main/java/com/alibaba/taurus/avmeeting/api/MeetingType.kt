/*
 * Source-only annotation listing the string values for the kind of meeting or call, covering
 * voice, video and their call variants.
 */
package com.alibaba.taurus.avmeeting.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class MeetingType {
    companion object {
        const val VOICE: String = "voice"
        const val VIDEO: String = "video"
        const val VOICE_CALL: String = "voiceCall"
        const val VIDEO_CALL: String = "videoCall"
    }
}
