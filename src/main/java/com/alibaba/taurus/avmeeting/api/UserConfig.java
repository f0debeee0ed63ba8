package com.alibaba.taurus.avmeeting.api;

import java.io.Serializable;

/**
 * How this user enters a meeting: who (userId), as its creator or not (isMaster), with camera,
 * microphone and speaker as chosen on the page before, which member list tab opens, and the
 * meeting's name, type, conversation and the screen it came from. The host-only rules say whether
 * only the host may mute others or end the meeting for all.
 */
public class UserConfig implements Serializable {
    public String userId;
    public boolean isMaster;
    public boolean openCameraDefault;
    public boolean muteAudioDefault;
    public boolean openSpeakerDefault = true;
    public int openMemberList;
    public String meetingName;
    public String meetingType;
    public String conversationId;
    public String bizScene;
    public boolean securityTransport;
    public boolean onlyMasterCanMuteAudio;
    public boolean onlyMasterCanHangUp;
}
