/*
 * Adapts a two-string failure call to the permission-check callback, adding the permission
 * captured at construction so the delegate knows which check failed.
 */
package com.obravex.meeting.impl.host

import com.obravex.meeting.api.host.AMSDKPermission

internal class PermissionFailureChannel(
    private val delegate: AMSDKHostManagerImpl.AMSDKMainThreadCheckPermissionCallBackImpl,
    private val permission: AMSDKPermission
) : (String, String) -> Unit {
    override fun invoke(errCode: String, errMsg: String) {
        delegate.onFailed(permission, errCode, errMsg)
    }
}
