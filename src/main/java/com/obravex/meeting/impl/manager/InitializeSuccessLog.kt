/*
 * Reports a successful initialization in one log line, made of the host-enabled flag, the
 * meeting-locked flag and the meeting configs from the result.
 */
package com.obravex.meeting.impl.manager

import com.obravex.meeting.impl.initialize.AMSDKMeetingInitializer

internal class InitializeSuccessLog(
    private val callBack: AMSDKMeetingManagerImpl.AMSDKInitializerCallBackImpl,
    private val result: AMSDKMeetingInitializer.InitializeResult
) : () -> String {
    override fun invoke(): String {
        return StringBuilder().apply {
            append("init meeting success, hostEnabled:")
            // Both flags are read from the manager's status when the lambda is invoked, while the
            // configs come from the stored result.
            append(callBack.manager.innerStatus.isHostEnabled())
            append(" meetingLocked:")
            append(callBack.manager.innerStatus.isMeetingLocked())
            append(" configs:")
            append(result.meetingConfigs)
        }.toString()
    }
}
