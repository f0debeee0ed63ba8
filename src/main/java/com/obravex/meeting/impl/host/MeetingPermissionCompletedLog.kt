/*
 * Builds a log line on demand from the host manager's permission entity, serialized with fastjson
 * when the line is built, not when this object is created.
 */
package com.obravex.meeting.impl.host

import com.alibaba.fastjson.JSON

internal class MeetingPermissionCompletedLog(
    private val handle: AMSDKHostManagerImpl.AMSDKMeetingPermissionCallBackHandle
) : () -> String {
    override fun invoke(): String {
        return "setMeetingPermission completed: ${JSON.toJSONString(handle.hostManager.permissionEntity)}"
    }
}
