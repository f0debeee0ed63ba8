/*
 * Gives meeting SDK callbacks empty bodies, so a subclass can override only the events it needs
 * and keep no-ops for the rest.
 */
package com.alibaba.taurus.avmeeting.impl.call

import com.obravex.meeting.api.AMSDKErrorCode
import com.obravex.meeting.api.AMSDKFinishCode
import com.obravex.meeting.api.AMSDKMeetingCallBack
import com.obravex.meeting.api.member.AMSDKClientListEvent
import com.obravex.meeting.api.member.AMSDKMeetingClient
import com.obravex.meeting.api.member.AMSDKStatusEvent

/**
 * All five overrides here do nothing, so joins, finishes, errors and client changes are ignored
 * unless a subclass overrides them.
 */
open class BaseMeetingCallback : AMSDKMeetingCallBack() {

    override fun onMeetingJoined() {

    }

    override fun onMeetingFinish(code: AMSDKFinishCode, reason: String?) {
    }

    override fun onError(code: AMSDKErrorCode, reason: String?) {

    }

    override fun onClientStatusChange(client: AMSDKMeetingClient, event: AMSDKStatusEvent) {
    }

    override fun onClientListChange(clients: List<AMSDKMeetingClient>, event: AMSDKClientListEvent) {
    }
}
