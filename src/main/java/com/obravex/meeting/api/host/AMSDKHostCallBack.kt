package com.obravex.meeting.api.host

import com.obravex.meeting.api.member.AMSDKMeetingClient

/** Events of the meeting's hosts and permissions. */
interface AMSDKHostCallBack {
    fun onHostJoined(client: AMSDKMeetingClient)

    fun onHostChanged(newHost: AMSDKMeetingClient)

    fun onPermissionRequested(applicant: AMSDKMeetingClient, permission: AMSDKPermission, timestamp: Long)

    fun onClientPermissionChanged(client: AMSDKMeetingClient, permission: AMSDKPermission, can: Boolean)

    fun onHostRemindMessage(msg: AMSDKRemindMessage)

    fun onClientVisibilityChanged(clients: List<AMSDKMeetingClient>, hidden: Boolean)

    fun onMeetingLockStatusChanged(lockStatus: Boolean)

    fun onMeetingPermissionChanged(permission: AMSDKMeetingPermission, changedItems: List<AMSDKPermission>)
}
