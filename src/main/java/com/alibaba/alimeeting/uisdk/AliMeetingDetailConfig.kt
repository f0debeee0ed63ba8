package com.alibaba.alimeeting.uisdk

import java.io.Serializable

/**
 * The meeting a session joins, as the meeting service gave it: app id, token, domain, code and
 * the meeting's and this member's UUIDs, with the organisation, live-viewer count and share icon
 * shown on the meeting screen. preJoin marks a join that only prepares the meeting.
 */
class AliMeetingDetailConfig(
    val meetingAppId: String,
    val meetingToken: String,
    val meetingDomain: String,
    val meetingCode: String,
    val meetingUUID: String,
    val memberUUID: String,
    val appUserId: String? = null,
    val rootOrgName: String = "",
    var liveOnlineUserNum: Int = 0,
    val liveShareIcon: String = "",
    val meetingId: String = ""
) : Serializable {
    var preJoin: Boolean = false
    /** The after-meeting rating page; no rating page opens while it is null. */
    var rateLink: String? = null
}
