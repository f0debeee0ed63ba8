package com.obravex.meeting.api

/**
 * A member's network quality, from GRADE_ZERO (worst) to GRADE_THREE (best, the default).
 */
enum class AMSDKNetworkQuality {
    GRADE_ZERO,
    GRADE_ONE,
    GRADE_TWO,
    GRADE_THREE
}
