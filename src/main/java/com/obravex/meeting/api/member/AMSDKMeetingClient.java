package com.obravex.meeting.api.member;

import com.obravex.meeting.api.AMSDKActionCallBack;
import com.obravex.meeting.api.AMSDKNetworkQuality;
import com.obravex.meeting.api.AMSDKNetworkStatus;
import com.obravex.meeting.api.render.AMSDKVideoCanvas;

import java.util.List;

/**
 * A Java interface, so that Kotlin callers read its getters both as getUuid() and as .uuid
 * (isPublisher() as .isPublisher), as Java callers do.
 */
public interface AMSDKMeetingClient {

    AMSDKNetworkQuality DEFAULT_NETWORK_QUALITY = AMSDKNetworkQuality.GRADE_THREE;

    String getUuid();

    String getUserId();

    String getName();

    long getJoinTime();

    /**
     * Use isHost for the host role and isCreator for the creator, which are checked separately.
     * 判断是否是主持人请使用isHost, 判断是否是创建人请使用 isCreator
     */
    @Deprecated
    boolean isMaster();

    boolean isMainSpeaker();

    boolean isPublisher();

    boolean isStreamReady();

    boolean isRinging();

    boolean isOnline();

    /**
     * 该成员是否正在说话
     */
    boolean isTalking();

    AMSDKClientType getClientType();

    /**
     * 该成员是否是主持人
     */
    boolean isHost();

    /**
     * 该成员是否是创建人
     */
    boolean isCreator();

    /**
     * 会议成员状态：是否参与音频状态
     */
    boolean isAudioOn();

    /**
     * 会议成员状态：是否参与视频状态
     */
    boolean isVideoOn();

    boolean isVideoMuted();

    /**
     * 呼叫会议成员
     */
    void call(AMSDKCallType type, AMSDKActionCallBack callback);

    /**
     * 挂断会议成员
     */
    void hangup(AMSDKActionCallBack callback);

    /**
     * 静音会议成员
     */
    void muteAudio(boolean mute, AMSDKActionCallBack callback);

    /**
     * 允许/静止用户发布视频流
     */
    void muteVideo(boolean mute, AMSDKActionCallBack callback);

    /**
     * 请求会议成员关闭/打开麦克风
     */
    void requestAudioMute(boolean mute, AMSDKActionCallBack callback);

    void enableVideo(boolean enable, AMSDKActionCallBack callback);

    List<AMSDKVideoCanvas> getAllRenderViews();

    boolean isHidden();

    //addRender之前需要先调用subscribe流
    void addRenderView(AMSDKVideoCanvas canvas);

    void removeRenderView(AMSDKVideoCanvas canvas);

    void removeAllRenderView();

    /**
     * 网络质量
     */
    AMSDKNetworkQuality getNetworkQuality();

    AMSDKNetworkStatus getNetworkStatus();

    boolean hasSmallStream(); //判断是否有二级流

    boolean streamDecoding();

    /**
     * Returns a non-null String, so a missing key cannot be signalled with null.
     */
    String getAttribute(String key);

    @Deprecated
    boolean isVideoStreamEnabled(); //判断视频流是否已开启解码

    /**
     * 是否已连通到WebRTC
     */
    boolean isRTCOnline();

    /**
     * 是否已连通到电话接入(PSTN)
     */
    boolean isPSTNOnline();

    /**
     * The getter is nullable but setExtraData accepts only non-null data, so the value cannot be
     * reset to null through this interface.
     */
    Object getExtraData();

    void setExtraData(Object data);
}
