/*
 * Contract for pushing batches of join, quit and music-state notices out to a channel; lists may
 * be null, and StudyRoomEventChannel ignores null or empty ones.
 */
package com.alibaba.dingtalk.interactiveroom.channel

import com.alibaba.dingtalk.interactiveroom.biz.bean.JoinRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomNoticeObject

interface IRoomChannelEvent {
    fun dispatchJoinRoom(data: MutableList<JoinRoomNoticeObject>?)
    fun dispatchQuitRoom(data: MutableList<QuitRoomNoticeObject>?)
    fun dispatchMusicState(data: MutableList<MusicStateObject>?)
}
