package com.obravex.meeting.impl.status

import com.obravex.meeting.impl.host.AMSDKPermissionEntity

/**
 * A member status event (the body of a status message): eventId tells what happened to the member
 * memberUUID; memberList and roomList hold each member as JSON text, parsed into memberListItems
 * and roomListItems.
 */
class AMSDKStateResponse {
    var eventId: Int = -1
    var memberUUID: String? = null
    var newUUID: String? = null
    var callNumber: String? = null
    var memberSource: String? = null
    var callState: AMSDKCallState? = null
    var eventDataTimeStamp: Long = 0
    var memberList: List<String>? = null
    var roomList: List<String>? = null
    var memberListItems: List<AMSDKUserState>? = null
    var roomListItems: List<AMSDKUserState>? = null
}

/** A status message as it arrives: its topic and the event in its body. */
class StatusEventBody {
    var topic: String? = null
    var body: AMSDKStateResponse? = null
}

/** A member's call flags as the server sends them: 1 is on, anything else off. */
class AMSDKCallState {
    var hasVideo: Int = 0
    var talking: Int = 0
    var mute: Int = 0
    var vmute: Int = 0
    var online: Int = 0
    var ringing: Int = 0
    var cellphone: Int = 0
    var extension: Int = 0
}

/** One member of a member list, with the JSON text it was read from. */
class AMSDKUserState {
    var memberUUID: String? = null
    var memberType: Int = 0
    var roomType: Int = 0
    var roomId: String? = null
    var empId: String? = null
    var displayName: String? = null
    var screenCode: String? = null
    var extensionPhone: String? = null
    var cellphone: String? = null
    var email: String? = null
    var deptName: String? = null
    var deptNameSplit: String? = null
    var userAvatarUrl: String? = null
    var jobDesc: String? = null
    var masterFlag: Boolean = false
    var creatorFlag: Boolean = false
    var memberPrivilege: AMSDKPermissionEntity? = null
    var callState: AMSDKCallState? = null
    var isHide: Boolean? = null
    var originalJsonStr: String? = null

    override fun toString(): String = originalJsonStr ?: "AMSDKUserState($memberUUID)"
}

/** A chat message event (eventId 200). */
class AMSDKChatMsgEventBody {
    var body: com.obravex.meeting.api.AMSDKChatMessage? = null
}

/** A request of one member to another to turn the microphone off or on (eventId 201). */
class AMSDKMuteRequest {
    var originMemberUUID: String? = null
    var targetMemberUUID: String? = null
    var mute: Boolean = false
}

class AMSDKMuteRequestEventBody {
    var body: AMSDKMuteRequest? = null
}
