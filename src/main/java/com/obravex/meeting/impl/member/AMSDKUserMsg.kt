package com.obravex.meeting.impl.member

import com.obravex.meeting.impl.AMSDKMemberType
import com.obravex.meeting.impl.host.AMSDKPermissionEntity
import com.obravex.meeting.impl.status.AMSDKCallState

/**
 * One member as a member-list or member event names it: its uuid in the meeting, who it is, and
 * its privileges, hidden flag and call state. For a main-speaker change the uuid is the speaker's.
 */
class AMSDKUserMsg(
    val uuid: String,
    val userName: String? = null,
    val memberType: AMSDKMemberType,
    val roomType: AMSDKMeetingRoomType,
    val screenCode: String? = null,
    val empId: String? = null,
    val extensionPhone: String = "",
    val cellphone: String = "",
    val email: String? = null,
    val userIdShow: String? = null,
    val deptName: String? = null,
    val deptNameSplit: String? = null,
    val avatarUrl: String? = null,
    val jobDesc: String? = null,
    val masterFlag: Boolean = false,
    val creatorFlag: Boolean = false,
    val memberPrivilege: AMSDKPermissionEntity? = null,
    val callState: AMSDKCallState? = null,
    val isHide: Boolean? = null,
    val originalJsonStr: String? = null,
    val isRinging: Boolean = false,
    val newUUID: String? = null
) {
    override fun toString(): String {
        return "AMSDKUserMsg(uuid=$uuid, name=$userName, memberType=$memberType, roomType=$roomType, " +
                "ringing=$isRinging, hide=$isHide, newUUID=$newUUID)"
    }
}
