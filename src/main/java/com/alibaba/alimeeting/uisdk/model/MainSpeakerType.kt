package com.alibaba.alimeeting.uisdk.model

/**
 * Why a member row heads the speaker list, lowest priority first: a later constant wins over an
 * earlier one (a lock over a shared screen over the loudest speaker).
 */
enum class MainSpeakerType {
    NO_SPEAKER,
    MAIN_SPEAKER,
    SCREEN_SHARE,
    LOCK_SPEAKER,
    ALL_LOCK_SPEAKER
}
