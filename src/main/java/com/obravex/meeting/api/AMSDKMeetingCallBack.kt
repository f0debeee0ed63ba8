package com.obravex.meeting.api

import com.obravex.meeting.api.member.AMSDKClientStatusChangeListener
import com.obravex.meeting.api.member.AMSDKMeetingClient

/**
 * AMDSK - 会议通知回调
 *
 * remark: 友关绑定该回调，当会议状态发生变化时，通知服务接入方处理
 */
abstract class AMSDKMeetingCallBack : AMSDKClientStatusChangeListener {
    /**
     * 出错通知,当出现错误时，会通过当前回调通知接入方。友关侧可以根据不同的错误码，进行相应的 ui 通知或者业务处理
     *
     * @param code: AMSDKErrorCode 错误码
     * @param reason 错误 extra 信息，可以用于对错误码做更详细的补充说明，或携带一些相应信息
     */
    abstract fun onError(code: AMSDKErrorCode, reason: String?)

    /**
     * 共享屏幕出错通知
     */
    open fun onShareScreenError(code: String, msg: String?) {

    }

    /**
       针对分享流专门一个回调
     */
    open fun onShareScreenStatusChange(status: AMSDKShareScreenStatus){

    }


    /**
     * 当前用户主动加入会议成功后，通过这个回调通知接入方，在这个回调之后，友关侧自行处理后续业务
     */
    abstract fun onMeetingJoined()
    /**
     * 这个会议结束的回调.
     * @param code 退出结束的代码
     * @param reason  扩展信息
     */
    abstract fun onMeetingFinish(code: AMSDKFinishCode, reason: String?)

    /**
     * 会议阶段状态变化
     *
     * @param status 变化后的会议阶段状态
     */
    open fun onMeetingStatusChange(status: AMSDKMeetingStatus) {

    }

    /**
     * 接收到别人的音频静音通知
      */
    open fun onReceiveAudioMute(requester: AMSDKMeetingClient, mute: Boolean) {

    }

    /**
     * 收到会议端的频道消息
     *
     * @param msg  频道消息内容
     */
    open fun onChannelMessage(msg: String) {
    }

    /**
     * 收到聊天消息
     *
     * @param msg 聊天消息
     * @param client 用户
     */
    open fun onChatMessage(msg: AMSDKChatMessage, client: AMSDKMeetingClient?) {

    }

    /**
     * 某个用户的视频或者音频流状态变化
     *
     * @param client 会议端用户
     * @param streamActive 是否可用
     */
    open fun onStreamStatusChange(client: AMSDKMeetingClient, streamActive: Boolean) {

    }

    /**
     * 收到会议端信息(带会议状态)
     *
     * @param command  会议端信息String内容
     */
    open fun onReceiveMeetingCommand(command: String?) {
    }

    /**
     * 当啸叫的时候会触发这个函数
     */
    open fun onWhistlingNoiseStatusChange() {
    }

    /**
     * Like the other open callbacks, this is empty by default. Only onError, onMeetingJoined and
     * onMeetingFinish must be overridden. configValue and relatedMemberUuid may be null.
     */
    open fun onRemoteConfigChanged(configKey: String, configValue: String?, relatedMemberUuid: String?) {}
}
