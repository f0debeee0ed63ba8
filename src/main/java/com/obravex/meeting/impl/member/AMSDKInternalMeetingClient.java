package com.obravex.meeting.impl.member;

import com.obravex.mediasdk.stream.AMRTCMediaStream;
import com.obravex.meeting.api.AMSDKActionCallBack;
import com.obravex.meeting.api.member.AMSDKMeetingClient;

/**
 * A meeting client as the SDK itself drives it: its stream, its user and device state as the
 * status channel reports them, and the actions that name where they came from. A Java interface,
 * as AMSDKMeetingClient, so that Kotlin callers read its getters as properties too.
 */
public interface AMSDKInternalMeetingClient extends AMSDKMeetingClient {

    AMRTCMediaStream getMediaStream();

    void setMediaStream(AMRTCMediaStream stream);

    /** Whether the engine decodes this client's video now. */
    boolean isVideoStreaming();

    /** Whether the app asked for this client's video (enableVideo). */
    boolean receiveVideoStatus();

    AMSDKUser getUser();

    void updateUser(AMSDKUser user);

    void updateUserMsg(AMSDKUserMsg msg);

    void updateDevice(AMSDKDeviceMsg msg);

    AMSDKMeetingRoomType getRoomType();

    void setRinging(boolean ringing);

    void setHidden(boolean hidden);

    void setHost(boolean host);

    void setMainSpeaker(boolean mainSpeaker);

    void setScreenSharing(boolean screenSharing);

    void markKicked();

    /** Forgets the online, ringing and device state, as for a client carried into a new meeting. */
    void resetStatus();

    void muteAudio(boolean mute, String source, AMSDKActionCallBack callback);

    void muteVideo(boolean mute, String source, AMSDKActionCallBack callback);
}
