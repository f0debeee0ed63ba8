/*
 * Applies server notices about members joining or quitting, and about music-state changes, to the
 * room held by an IRoomDataCenter. Each handler logs the notice and then drops it if there is no
 * current room, if its entity and room ids don't match that room, or if its version is lower than
 * the room's version. Join and quit notices are copied into a MemberStateObject and handed to the
 * data center. Whether the current user was in the room's members before and after that call
 * decides if onRoomJoin or onRoomLeave fires. Music-state notices go straight to the data center's
 * callback.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.sync

import com.alibaba.dingtalk.interactiveroom.biz.bean.JoinRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MemberStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.biz.room.data.IRoomDataCenter
import com.alibaba.dingtalk.interactiveroom.biz.util.RoomUtils
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils

/**
 * The data center supplies the current room, applies member changes to it and holds the callback
 * that receives join, leave and music-state events.
 */
class RoomSyncImpl(private var dataCenter: IRoomDataCenter) : IRoomSync {

    companion object {
        private const val TAG = "RoomSyncImpl"
    }

    /**
     * 当前区分我是否加入/退出根据isCurrentUserInMembers()在joinMembers()/quitMembers()前后的结果判断。
     * */
    override fun onJoinRoom(memberJoined: JoinRoomNoticeObject?) {
        RoomTraceUtils.traceStrings(
            TAG,
            "onJoinRoom, entityId:${memberJoined?.entityId}, roomId:${memberJoined?.roomId}, roomVersion:${memberJoined?.roomVersion}"
        )
        memberJoined?.also {
            // Because also and let are inline, each bare return in here leaves onJoinRoom itself;
            // a notice with null members is ignored without touching the room.
            if (null == memberJoined.members) {
                return
            }
            dataCenter.getCurrentRoom()?.let {
                if (!it.isRoomMatch(memberJoined.entityId, memberJoined.roomId)) {
                    RoomTraceUtils.traceStrings(
                        TAG,
                        "room not match onJoinRoom, current room entityId:${it.entityId}, roomId:${it.roomId}}"
                    )
                    return
                }
                // Only older notices are dropped: remote 4 against local 5 returns, while remote 5
                // against local 5 is applied, so a repeated notice at the same version passes.
                if (memberJoined.roomVersion < it.roomVersion) {
                    RoomTraceUtils.traceStrings(
                        TAG,
                        "roomVersion invalid onJoinRoom, remote:${memberJoined.roomVersion} < local:${it.roomVersion}"
                    )
                    return
                }
                // Membership is sampled before joinMembers and read again from the same room
                // object afterwards, so onRoomJoin fires only if joinMembers changes members on
                // that object and the current user goes from absent to present.
                val isSelfIn = RoomUtils.isCurrentUserInMembers(it.members)
                val memberState = MemberStateObject().apply {
                    entityId = memberJoined.entityId
                    roomId = memberJoined.roomId
                    members = memberJoined.members
                    ownerId = memberJoined.ownerId
                }
                dataCenter.joinMembers(memberState)
                if (!isSelfIn && RoomUtils.isCurrentUserInMembers(it.members)) {
                    dataCenter.getCallback()?.onRoomJoin(it)
                }
            }
        }
    }

    override fun onQuitRoom(memberQuit: QuitRoomNoticeObject?) {
        RoomTraceUtils.traceStrings(
            TAG,
            "onQuitRoom, entityId:${memberQuit?.entityId}, roomId:${memberQuit?.roomId}, roomVersion:${memberQuit?.roomVersion}"
        )
        memberQuit?.also {
            if (null == memberQuit.members) {
                return
            }
            dataCenter.getCurrentRoom()?.let {
                if (!it.isRoomMatch(memberQuit.entityId, memberQuit.roomId)) {
                    RoomTraceUtils.traceStrings(
                        TAG,
                        "room not match onJoinRoom, current room entityId:${it.entityId}, roomId:${it.roomId}}"
                    )
                    return
                }
                if (memberQuit.roomVersion < it.roomVersion) {
                    RoomTraceUtils.traceStrings(
                        TAG,
                        "roomVersion invalid onQuitRoom, remote:${memberQuit.roomVersion} < local:${it.roomVersion}"
                    )
                    return
                }
                // The quit path mirrors the join path: onRoomLeave fires only when the current
                // user was in this room's members before quitMembers and is absent afterwards;
                // other members quitting change data but raise no callback.
                val isSelfIn = RoomUtils.isCurrentUserInMembers(it.members)
                val memberState = MemberStateObject().apply {
                    entityId = memberQuit.entityId
                    roomId = memberQuit.roomId
                    members = memberQuit.members
                    ownerId = memberQuit.ownerId
                }
                dataCenter.quitMembers(memberState)
                if (isSelfIn && !RoomUtils.isCurrentUserInMembers(it.members)) {
                    RoomTraceUtils.traceStrings(
                        TAG,
                        "onQuitRoom, self quit entityId:${memberQuit.entityId}"
                    )
                    dataCenter.getCallback()?.onRoomLeave(it)
                }
            }

        }
    }

    override fun onSyncMusicState(musicStateObject: MusicStateObject?) {
        RoomTraceUtils.traceStrings(
            TAG,
            "onSyncMusicState, entityId:${musicStateObject?.roomEntityId}, roomVersion:${musicStateObject?.syncVersion}"
        )
        musicStateObject?.also {
            dataCenter.getCurrentRoom()?.let {
                if (!it.isRoomMatch(musicStateObject.roomEntityId, musicStateObject.roomId)) {
                    RoomTraceUtils.traceStrings(
                        TAG,
                        "room not match onJoinRoom, current room entityId:${it.entityId}, roomId:${it.roomId}}"
                    )
                    return
                }
                // Music state is checked against the room version through syncVersion, an equal
                // version is accepted, and unlike the member notices there is no members check.
                if (musicStateObject.syncVersion < it.roomVersion) {
                    RoomTraceUtils.traceStrings(
                        TAG,
                        "roomVersion invalid onQuitRoom, remote:${musicStateObject.syncVersion} < local:${it.roomVersion}"
                    )
                    return
                }
                // The notice object itself goes to the callback and is not written into the data
                // center.
                dataCenter.getCallback()?.onMusicStateChange(musicStateObject)
            }
        }
    }
}
