package com.obravex.meeting.impl.manager

/**
 * The meeting's own state as the server reported it on joining and since: whether it has a host
 * role (and so matches the host by uuid) and whether it is locked.
 */
class AMSDKMeetingInnerStatus {
    @Volatile
    private var hostEnabled = false

    @Volatile
    private var hostUuidKnown = false

    @Volatile
    private var meetingLocked = false

    fun update(hostEnabled: Boolean, hostUuidKnown: Boolean, meetingLocked: Boolean) {
        this.hostEnabled = hostEnabled
        this.hostUuidKnown = hostUuidKnown
        this.meetingLocked = meetingLocked
    }

    fun isHostEnabled() = hostEnabled

    /** With a host role and the host's uuid known, members are matched to the host by uuid. */
    fun isMatchHostByUuid() = hostEnabled && hostUuidKnown

    fun isMeetingLocked() = meetingLocked

    fun setMeetingLocked(locked: Boolean) {
        meetingLocked = locked
    }

    fun reset() {
        update(false, false, false)
    }

    fun statusDescription(): String = "hostEnabled:$hostEnabled matchHostByUuid:${isMatchHostByUuid()} locked:$meetingLocked"
}
