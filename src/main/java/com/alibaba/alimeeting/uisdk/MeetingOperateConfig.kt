package com.alibaba.alimeeting.uisdk

/***
 * 会议操作权限
 */
class MeetingOperateConfig {

    /**
     * Every switch defaults to off and every text to empty until the caller sets them.
     */
    var audioEnabled = false
    var videoEnabled = false
    var screenShareEnabled = false
    var chatEnabled = false
    var recordEnabled = false
    var inviteEnabled = false
    var muteAllEnabled = false
    var handRaiseEnabled = false
    var participantListEnabled = false
    var lockEnabled = false
    var waitingRoomEnabled = false
    var isLayoutSyncEnabled = false
    var isLayoutShareEnabled = false
    var duration: Long = 0
    var muteOnEntry = false
    var endOnHostLeave = false
    var showParticipantCount = false
    var hostName: String = ""
    var hostId: String = ""
    var meetingTitle: String = ""
}
