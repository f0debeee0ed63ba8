/*
 * Declares the three handlers through which join, quit and music-state notices, each possibly
 * null, reach a room; RoomSyncImpl checks each notice against the current room before acting.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.sync

import com.alibaba.dingtalk.interactiveroom.biz.bean.JoinRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomNoticeObject

/** 用于房间和成员变化通知的同步。*/
interface IRoomSync {

    fun onJoinRoom(memberJoined: JoinRoomNoticeObject?)

    fun onSyncMusicState(musicStateObject: MusicStateObject?)

    fun onQuitRoom(memberQuit: QuitRoomNoticeObject?)

}
