package com.alibaba.alimeeting.uisdk

/**
 * What the invite action needs to know of the running meeting: its code and type, the users
 * already in it, and the callback name of a caller that picks the invitees itself.
 */
class AliMeetingBrief(
    val meetingCode: String?,
    val meetingType: String?,
    val userIds: List<String> = emptyList(),
    val callbackName: String? = null
)
