package com.alibaba.alimeeting.uisdk

/***
 * 会议操作权限
 */
class MeetingOperateConfig {

    /**
     * Every switch defaults to off and every text to empty until the caller sets them.
     * MeetingSessionHolder fills them from the meeting's config switches: audioEnabled
     * allMemberSpeech, videoEnabled allNoTalk, lockEnabled and waitingRoomEnabled needApplyTalk,
     * chatEnabled allowCallOthers, screenShareEnabled newMemberNoVoice, recordEnabled
     * allowInviteOthers, inviteEnabled meetingToLive, muteAllEnabled enableMeetingToLive (live
     * supported), handRaiseEnabled meetingRecord, participantListEnabled enableMeetingRecord
     * (record supported), endOnHostLeave a screen share running, hostName the meeting uuid.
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
