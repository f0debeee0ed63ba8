package com.obravex.meeting.api.host

import com.obravex.meeting.api.AMSDKActionCallBack

/** The host's controls of a meeting: co-hosts, permissions and the meeting lock. */
interface AMSDKHostManager {
    fun setHostCallBack(callBack: AMSDKHostCallBack)

    fun hasHostJoined(): Boolean

    fun setClientPermission(clientUuid: String, permission: AMSDKClientPermission, callBack: AMSDKActionCallBack?)

    fun setClientPermission(clientUuid: String, permission: AMSDKPermission, can: Boolean, callBack: AMSDKActionCallBack?)

    fun setMeetingPermission(permission: AMSDKPermission, can: Boolean, callBack: AMSDKActionCallBack)

    fun makeCoHost(memberUuid: String, callBack: AMSDKActionCallBack)

    fun removeCoHost(clientUuid: String, callBack: AMSDKActionCallBack)

    fun getClientPermission(clientUuid: String, callBack: AMSDKClientPermissionCallBack)

    fun checkClientPermission(permission: AMSDKPermission, callBack: AMSDKPermissionCheckCallBack)

    fun getMeetingPermission(callBack: AMSDKMeetingPermissionCallBack)

    fun lockMeeting(callBack: AMSDKActionCallBack)

    fun unlockMeeting(callBack: AMSDKActionCallBack)

    fun requestPermission(permission: AMSDKPermission, callBack: AMSDKActionCallBack?)
}
