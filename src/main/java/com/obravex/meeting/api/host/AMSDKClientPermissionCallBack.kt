package com.obravex.meeting.api.host

interface AMSDKClientPermissionCallBack {
    fun onSuccess(permission: AMSDKClientPermission)

    fun onFailed(code: String, msg: String?)
}
