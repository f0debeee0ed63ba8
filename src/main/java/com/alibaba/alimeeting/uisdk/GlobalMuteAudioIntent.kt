/*
 * Audio mute choice; reversed() gives the other value.
 */
package com.alibaba.alimeeting.uisdk

enum class GlobalMuteAudioIntent {
    MUTE, CANCEL_MUTE;

    fun reversed(): GlobalMuteAudioIntent = if (this == MUTE) CANCEL_MUTE else MUTE
}
