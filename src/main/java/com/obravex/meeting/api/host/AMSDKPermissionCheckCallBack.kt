package com.obravex.meeting.api.host

interface AMSDKPermissionCheckCallBack {
    fun onSuccess(permission: AMSDKPermission, can: Boolean)

    fun onFailed(permission: AMSDKPermission, code: String, msg: String?)
}
