package com.obravex.meeting.impl.status

import com.alibaba.fastjson.JSONObject

/**
 * One request on the meeting's message channel: its topic (such as "meeting_control"), its
 * message type (eventCode, such as "mute") and its content. A reply to a message the server sent
 * sets isResponse and carries that message's requestId.
 */
class AMSDKChannelMsgBody(
    val topic: String,
    val eventCode: String,
    val content: JSONObject?,
    val requestId: String? = null,
    val isResponse: Boolean = false
)
