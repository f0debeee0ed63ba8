package com.obravex.meeting.api.host

interface AMSDKMeetingPermissionCallBack {
    fun onSuccess(permission: AMSDKMeetingPermission)
}
