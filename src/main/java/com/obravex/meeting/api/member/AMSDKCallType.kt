package com.obravex.meeting.api.member

/**
 * How a member who has not joined is called: by mail, mobile phone or extension.
 */
enum class AMSDKCallType(val typeDesc: String) {
    EMAIL("email"),
    CELL_PHONE("cellphone"),
    EXTENSION_PHONE("extension")
}
