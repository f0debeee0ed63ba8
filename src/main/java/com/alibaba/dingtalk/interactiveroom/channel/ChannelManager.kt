/*
 * This object is the single entry point for room events headed to the mini-app side; each dispatch
 * call is passed unchanged to one StudyRoomEventChannel.
 */
package com.alibaba.dingtalk.interactiveroom.channel

import com.alibaba.dingtalk.interactiveroom.biz.bean.JoinRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.channel.impl.StudyRoomEventChannel

object ChannelManager : IRoomChannelEvent {

    /**
     * It is created when ChannelManager is first used, so the channel lookup in its constructor
     * happens at that moment.
     */
    private val studyRoomChannel = StudyRoomEventChannel()

    override fun dispatchJoinRoom(data: MutableList<JoinRoomNoticeObject>?) {
        studyRoomChannel.dispatchJoinRoom(data)
    }

    override fun dispatchQuitRoom(data: MutableList<QuitRoomNoticeObject>?) {
        studyRoomChannel.dispatchQuitRoom(data)
    }

    override fun dispatchMusicState(data: MutableList<MusicStateObject>?) {
        studyRoomChannel.dispatchMusicState(data)
    }
}
