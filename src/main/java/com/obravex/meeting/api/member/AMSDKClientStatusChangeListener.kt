package com.obravex.meeting.api.member

/**
 * Told of changes to the meeting's members (AMSDKMemberManager).
 */
interface AMSDKClientStatusChangeListener {
    fun onClientListChange(clients: List<AMSDKMeetingClient>, event: AMSDKClientListEvent)

    fun onClientStatusChange(client: AMSDKMeetingClient, event: AMSDKStatusEvent)
}
