/*
 * Routes the console's room events into a shared IRoomDataCenter and passes the resulting
 * notifications to that data center's callback. enterRoom stores the incoming room as the current
 * one and returns whatever was cached under the same key before it. closeRoom picks a close or
 * leave notification. onMemberStateChange compares the stored member list with the incoming one
 * before it overwrites it. The inRoom flag is kept here, apart from the data center's storage, and
 * music operations go straight through.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.console

import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MemberStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperationReqObject
import com.alibaba.dingtalk.interactiveroom.biz.room.data.IRoomDataCenter
import com.alibaba.dingtalk.interactiveroom.biz.util.RoomUtils
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils

class RoomConsoleImpl(private val dataCenter: IRoomDataCenter) : IRoomConsole {
    companion object {
        private const val TAG = "RoomConsoleImpl"
    }

    /**
     * Set by enterRoom even when its argument is null, and cleared by closeRoom before anything
     * else, so it follows the calls made rather than the stored data.
     */
    @Volatile
    private var inRoom: Boolean = false //当前用户是否进入过房间

    override fun enterRoom(roomObject: InteractiveRoomObject?): InteractiveRoomObject? {
        RoomTraceUtils
            .traceStrings(TAG, "onEnterRoomConsole, entityId:${roomObject?.entityId}, roomId:${roomObject?.roomId}")
        inRoom = true

        if (roomObject == null) return null
        val roomKey = dataCenter.buildUniqueKey(roomObject.entityId, roomObject.roomId)

        // The cached entry must be read before saveRoom replaces it under the same key; otherwise
        // the caller would get back the object it just passed in.
        val localRoomObject = dataCenter.getRoom(roomKey)

        // saveRoom can itself fire onRoomJoin on a first save that lists the current user, so that
        // callback comes before onRoomEnter.
        dataCenter.saveRoom(roomObject)
        dataCenter.getCallback()?.onRoomEnter(roomObject)
        return localRoomObject
    }

    override fun closeRoom() {
        inRoom = false
        // With no stored current room, no callback fires, but inRoom has already been cleared.
        val currentInRoomObject = dataCenter.getCurrentRoom() ?: return

        RoomTraceUtils
            .traceStrings(
                TAG,
                "onCloseRoomConsole, entityId:${currentInRoomObject.entityId}, roomId:${currentInRoomObject.roomId}"
            )

        //关闭房间
        if(RoomUtils.findCurrentUserMember(currentInRoomObject.members) != null) {
            // If the current user is still listed among the members, the room is reported closed;
            // otherwise it is reported as left.
            dataCenter.getCallback()?.onRoomClose(currentInRoomObject)
        } else {
            dataCenter.getCallback()?.onRoomLeave(currentInRoomObject)
        }
    }

    override fun isInRoom(): Boolean {
        return inRoom
    }

    override fun onMemberStateChange(memberStateObject: MemberStateObject?) {
        RoomTraceUtils.traceStrings(
            TAG,
            "onMemberStateChange, entityId:${memberStateObject?.entityId}, roomId:${memberStateObject?.roomId}"
        )

        if(memberStateObject == null) return
        val currentInRoomObject = dataCenter.getCurrentRoom() ?: return

        val isCurrentRoom = memberStateObject.entityId == currentInRoomObject.entityId &&
            memberStateObject.roomId == currentInRoomObject.roomId
        // Both checks must read currentInRoomObject.members before updateMembers runs, because
        // updateMembers replaces the list on this same stored object.
        val isSelfQuit = isCurrentRoom &&
            RoomUtils.isSelfQuit(currentInRoomObject.members, memberStateObject.members)
        if (isSelfQuit) {
            RoomTraceUtils
                .traceStrings(
                    TAG,
                    "onMemberStateChange, self quit entityId:" + memberStateObject.entityId)
        }

        val isSelfJoined = isCurrentRoom &&
            RoomUtils.isSelfJoined(currentInRoomObject.members, memberStateObject.members)
        if (isSelfJoined) {
            RoomTraceUtils
                .traceStrings(
                    TAG,
                    "onMemberStateChange, self join entityId:" + memberStateObject.entityId
                )
        }

        // Runs even for events from other rooms; updateMembers ignores those itself by matching
        // ids.
        dataCenter.updateMembers(memberStateObject)
        if (isSelfJoined) {
            // Listeners receive the room object after its members have already been updated.
            dataCenter.getCallback()?.onRoomJoin(currentInRoomObject)
        }
        if (isSelfQuit) {
            dataCenter.getCallback()?.onRoomLeave(currentInRoomObject)
        }
    }

    override fun onMusicOperation(musicOperationObject: MusicOperationReqObject?) {
        // Null or mismatched requests are filtered inside operateMusic, not here.
        dataCenter.operateMusic(musicOperationObject)
    }
}
