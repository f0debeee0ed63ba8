/*
 * Serializable chat message whose type defaults to "plainText", with timestamp and identifier
 * defaulting to 0.
 */
package com.obravex.meeting.api

import java.io.Serializable

/**
 * AMDSK - 文本消息
 */
class AMSDKChatMessage : Serializable {
    var type: String = "plainText"
    var text: String? = null
    var timestamp: Long = 0
    var originMemberUUID: String? = null
    var identifier: Int = 0
}
