package com.obravex.meeting.api.member

import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.AMSDKNetworkQuality
import com.obravex.meeting.api.AMSDKNetworkStatus
import com.obravex.meeting.api.render.AMSDKVideoCanvas

interface AMSDKMeetingClient {

    companion object {
        val DEFAULT_NETWORK_QUALITY = AMSDKNetworkQuality.GRADE_THREE
    }

    fun getUuid(): String

    fun getUserId(): String

    fun getName(): String

    fun getJoinTime(): Long

    /**
     * Use isHost for the host role and isCreator for the creator, which are checked separately.
     */
    @Deprecated("判断是否是主持人请使用isHost, 判断是否是创建人请使用 isCreator")
    fun isMaster(): Boolean

    fun isMainSpeaker(): Boolean

    fun isPublisher(): Boolean

    fun isStreamReady(): Boolean

    fun isRinging(): Boolean

    fun isOnline(): Boolean

    fun getClientType(): AMSDKClientType

    /**
     * 该成员是否是主持人
     */
    fun isHost(): Boolean

    /**
     * 该成员是否是创建人
     */
    fun isCreator(): Boolean

    /**
     * 会议成员状态：是否参与音频状态
     */
    fun isAudioOn(): Boolean

    /**
     * 会议成员状态：是否参与视频状态
     */
    fun isVideoOn(): Boolean

    fun isVideoMuted(): Boolean

    /**
     * 呼叫会议成员
     */
    fun call(type: AMSDKCallType, callback : AMSDKActionCallBack)

    /**
     * 挂断会议成员
     */
    fun hangup(callback : AMSDKActionCallBack)

    /**
     * 静音会议成员
     */
    fun muteAudio(mute: Boolean, callback : AMSDKActionCallBack)

    /**
     * 允许/静止用户发布视频流
     */
    fun muteVideo(mute: Boolean, callback: AMSDKActionCallBack)

    /**
     * 请求会议成员关闭/打开麦克风
     */
    fun requestAudioMute(mute: Boolean, callback: AMSDKActionCallBack)

    fun enableVideo(enable: Boolean, callback: AMSDKActionCallBack)

    fun getAllRenderViews(): List<AMSDKVideoCanvas>

    fun isHidden(): Boolean

    //addRender之前需要先调用subscribe流
    fun addRenderView(canvas: AMSDKVideoCanvas)

    fun removeRenderView(canvas: AMSDKVideoCanvas)

    fun removeAllRenderView()

    /**
     * 网络质量
     */
    fun getNetworkQuality(): AMSDKNetworkQuality

    fun getNetworkStatus(): AMSDKNetworkStatus

    fun hasSmallStream(): Boolean //判断是否有二级流

    fun streamDecoding(): Boolean

    /**
     * Returns a non-null String, so a missing key cannot be signalled with null.
     */
    fun getAttribute(key: String): String

    @Deprecated("")
    fun isVideoStreamEnabled(): Boolean //判断视频流是否已开启解码

    /**
     * 是否已连通到WebRTC
     */
    fun isRTCOnline(): Boolean

    /**
     * 是否已连通到电话接入(PSTN)
     */
    fun isPSTNOnline(): Boolean

    /**
     * The getter is nullable but setExtraData accepts only non-null data, so the value cannot be
     * reset to null through this interface.
     */
    fun getExtraData(): Any?

    fun setExtraData(data: Any)
}
