/*
 * Describes init progress by reading the manager's current status through the callback when
 * invoked, so the text shows that moment's state.
 */
package com.obravex.meeting.impl.manager

internal class InitMeetingStatusLog(
    private val callBack: AMSDKMeetingManagerImpl.AMSDKInitializerCallBackImpl
) : () -> String {
    override fun invoke(): String {
        return StringBuilder().apply {
            append("init meeting").append(", just.....")
                .append(callBack.manager.innerStatus.statusDescription())
        }.toString()
    }
}
