package com.alibaba.alimeeting.uisdk

/**
 * Where the meeting's sound plays: the loudspeaker, the earpiece, a wired (or USB) headset or a
 * Bluetooth headset.
 */
enum class AudioDeviceType {
    SPEAKER_PHONE,
    EARPIECE,
    WIRED_HEADSET,
    BLUETOOTH
}
