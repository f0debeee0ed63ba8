/*
 * Gives callers of VoiceTranscriberInterface a VoiceTranscriberV2, building a new object on each
 * call so no transcriber state is shared.
 */
package com.alibaba.android.dingtalkim.voice.v2

import com.alibaba.android.dingtalkim.base.voice.v2.VoiceTranscriberInterface

/**
 * Creates an instance for [com.alibaba.android.dingtalkim.base.voice.v2.VoiceTranscriberInterface]
 */
class VoiceTranscriberFactory {
    companion object {
        @JvmStatic
        fun createTranscriber(): VoiceTranscriberInterface {
            return VoiceTranscriberV2()
        }
    }
}
