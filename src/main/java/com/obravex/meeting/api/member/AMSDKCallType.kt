package com.obravex.meeting.api.member

/**
 * How a member who has not joined is called: by mail, mobile phone or extension.
 */
enum class AMSDKCallType {
    EMAIL,
    CELL_PHONE,
    EXTENSION_PHONE
}
