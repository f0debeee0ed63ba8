package com.alibaba.alimeeting.avmeeting.manger;

import com.alibaba.alimeeting.uisdk.AliMeetingJoinConfig;
import com.alibaba.alimeeting.uisdk.MeetingOperateConfig;

/**
 * The state of the current meeting that MeetingSessionManager answers. Being a Java interface,
 * its getters serve Kotlin callers in both forms: getJoinConfig() and joinConfig, and
 * MeetingSessionManager.instance hands on the manager itself.
 */
public interface MeetingSessionState {
    MeetingSessionManager getInstance();
    String getLogTag();
    AliMeetingJoinConfig getJoinConfig();
    MeetingOperateConfig getCurrentOperateConfig();
    String getCurrentMeetingId();
    String getCurrentMeetingUuid();
    String getCurrentMeetingType();
    String getHostUserId();
    String getCreatorUserId();
    String getAlreadyInMeetingMessage();
    boolean isMeetingBusy();
    boolean isMeetingTraceFeatureOpen();
    boolean isPreJoinEnabled();
    boolean isRecordOpening();
    boolean isSpeakerOn();
}
