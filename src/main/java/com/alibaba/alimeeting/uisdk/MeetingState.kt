package com.alibaba.alimeeting.uisdk

/**
 * What the meeting screen knows of the running meeting: switches that the server's sync messages
 * and the host's actions turn on and off (live, recording, screen share, all muted, hands-up mode,
 * lock, share and rename permissions, layout sync, the own talk permission, the live's uuid).
 * Whether talking needs an application is the operate config's needApplyTalk switch.
 */
class MeetingState(private val operateConfig: () -> MeetingOperateConfig) {
    private var living = false
    private var recording = false
    private var screenSharing = false
    private var allMuted = false
    private var handsUpMode = false
    private var talkPermitted = false
    private var meetingLocked = false
    private var sharePermitted = false
    private var renamePermitted = false
    private var syncMode = false
    private var liveMeetingUuid: String? = null

    fun isApplyTalkEnabled(): Boolean = operateConfig().lockEnabled

    fun isLiving(): Boolean = living
    fun setLiving(living: Boolean) { this.living = living }
    fun isRecording(): Boolean = recording
    fun setRecording(recording: Boolean) { this.recording = recording }
    fun isScreenSharing(): Boolean = screenSharing
    fun setScreenSharing(sharing: Boolean) { screenSharing = sharing }
    fun isAllMuted(): Boolean = allMuted
    fun setAllMuted(allMuted: Boolean) { this.allMuted = allMuted }
    fun isHandsUpMode(): Boolean = handsUpMode
    fun setHandsUpMode(handsUp: Boolean) { handsUpMode = handsUp }
    fun isTalkPermitted(): Boolean = talkPermitted
    fun setTalkPermitted(permitted: Boolean) { talkPermitted = permitted }
    fun setMeetingLocked(locked: Boolean) { meetingLocked = locked }
    fun setSharePermitted(permitted: Boolean) { sharePermitted = permitted }
    fun setRenamePermitted(permitted: Boolean) { renamePermitted = permitted }
    fun setSyncMode(on: Boolean) { syncMode = on }
    fun setLiveMeetingUuid(uuid: String?) { liveMeetingUuid = uuid }
}
