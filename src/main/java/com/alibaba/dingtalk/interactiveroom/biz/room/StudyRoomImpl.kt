/*
 * Runs a study room by passing each room operation to one of several components that all share one
 * room data center, and by reacting to that data center's callbacks. Joining a room sets a
 * main-thread timer for the member's target leave time. If focus is enabled and the member has a
 * keep-alive time, joining also starts the offline alert and the periodic keep-alive. Leaving
 * stops both of these. Unless the console reports the user in a room, leaving also removes the
 * room's data, releases music and cancels the timer. While the console reports being in a room,
 * timed leaves and synced music states are ignored.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room

import android.os.Handler
import android.os.Looper
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dingtalk.interactiveroom.biz.IInteractiveRoom
import com.alibaba.dingtalk.interactiveroom.biz.RoomTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomMemberObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.JoinRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MemberStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperationReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.room.alive.IKeepAlive
import com.alibaba.dingtalk.interactiveroom.biz.room.alive.IOfflineAlert
import com.alibaba.dingtalk.interactiveroom.biz.room.alive.KeepAliveImpl
import com.alibaba.dingtalk.interactiveroom.biz.room.alive.OfflineAlertImpl
import com.alibaba.dingtalk.interactiveroom.biz.room.base.IRoomBase
import com.alibaba.dingtalk.interactiveroom.biz.room.base.RoomBaseImpl
import com.alibaba.dingtalk.interactiveroom.biz.room.console.IRoomConsole
import com.alibaba.dingtalk.interactiveroom.biz.room.console.RoomConsoleImpl
import com.alibaba.dingtalk.interactiveroom.biz.room.data.IRoomCallback
import com.alibaba.dingtalk.interactiveroom.biz.room.data.IRoomDataCenter
import com.alibaba.dingtalk.interactiveroom.biz.room.data.RoomDataCenterImpl
import com.alibaba.dingtalk.interactiveroom.biz.room.music.IRoomMusic
import com.alibaba.dingtalk.interactiveroom.biz.room.music.RoomMusicImpl
import com.alibaba.dingtalk.interactiveroom.biz.room.sync.IRoomSync
import com.alibaba.dingtalk.interactiveroom.biz.room.sync.RoomSyncImpl
import com.alibaba.dingtalk.interactiveroom.biz.util.RoomUtils
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils

class StudyRoomImpl : IInteractiveRoom {
    companion object {
        private const val TAG = "StudyRoomImpl"
    }

    /**
     * One store is handed to every component below, so they all read and change the same room
     * state. Its callback, installed in init, drives the music and leave handling in this class.
     */
    private val dataCenter: IRoomDataCenter = RoomDataCenterImpl()

    private val roomBase: IRoomBase = RoomBaseImpl(dataCenter)

    private val roomConsole: IRoomConsole = RoomConsoleImpl(dataCenter)

    private val roomSync: IRoomSync = RoomSyncImpl(dataCenter)

    private val roomMusic: IRoomMusic = RoomMusicImpl(dataCenter)

    private val offlineAlert: IOfflineAlert = OfflineAlertImpl(dataCenter)

    private val keepAlive: IKeepAlive = KeepAliveImpl(dataCenter)

    /**
     * Music stops when the console room is entered or left and restarts when it is closed. A leave
     * callback also runs the full leave path; KeepAliveImpl raises one when the session has
     * expired.
     */
    init {
        dataCenter.setCallback(object : IRoomCallback {
            override fun onRoomEnter(room: InteractiveRoomObject) {
                roomMusic.stop()
            }

            override fun onRoomClose(room: InteractiveRoomObject) {
                roomMusic.start()
            }

            override fun onRoomJoin(room: InteractiveRoomObject) {
                onRoomChanged(room)
            }

            override fun onRoomLeave(room: InteractiveRoomObject) {
                roomMusic.stop()
                leaveRoom(room)
            }

            override fun onMusicStateChange(state: MusicStateObject) {
                roomMusic.syncState(state);
            }
        })
    }

    override fun getRoomType(): RoomTypeEnum {
        return RoomTypeEnum.StudyRoom
    }

    override fun quitRoom(quitType: QuitRoomTypeEnum) {
        roomBase.quitRoom(quitType)
    }

    private fun onRoomChanged(room: InteractiveRoomObject) {
        // Nothing is scheduled, started or attached when the current user is not among the room's
        // members.
        val member = RoomUtils.findCurrentUserMember(room.members);
        if (member != null) {
            scheduleRefresh(member);
            // Keep-alive and offline alert run only for focus-enabled rooms with a positive
            // keepAliveTime. Otherwise only the leave timer and the music attach happen.
            if (room.isFocusEnable() && member.keepAliveTime > 0) {
                offlineAlert.start()
                keepAlive.start()
            }
            roomMusic.attach()
        }
    }

    // Leaves the current room once the member's target leave time is reached
    private val refreshRunnable = object : Runnable {
        override fun run() {
            dataCenter.getMatchedRoom()?.let { leaveRoom(it) };
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private fun scheduleRefresh(member: InteractiveRoomMemberObject) {
        // No timer is set while the console reports being in a room, and enterRoom cancels any
        // pending one.
        if (isInRoom()) return
        handler.removeCallbacks(refreshRunnable)
        // Any earlier timer is replaced, so only the latest join's leave time counts. Example: a
        // targetLeftTime 5000 ms after now gives a 5000 ms delay. A time already past gives a
        // negative delay, which Handler treats as zero, so the leave runs at once.
        handler.postDelayed(refreshRunnable, member.targetLeftTime - AndTools.currentTimeMillis());
    }

    override fun enterRoom(room: InteractiveRoomObject?): InteractiveRoomObject? {
        handler.removeCallbacks(refreshRunnable)
        return roomConsole.enterRoom(room)
    }

    override fun closeRoom() {
        roomConsole.closeRoom()
    }

    override fun onJoinRoom(notice: JoinRoomNoticeObject?) {
        roomSync.onJoinRoom(notice)
    }

    override fun onQuitRoom(notice: QuitRoomNoticeObject?) {
        roomSync.onQuitRoom(notice)
    }

    override fun onMemberStateChange(state: MemberStateObject?) {
        roomConsole.onMemberStateChange(state)
    }

    private fun leaveRoom(room: InteractiveRoomObject) {
        // Keep-alive and offline alert are stopped even when the method returns early below.
        offlineAlert.stop()
        keepAlive.stop()
        // While the console is running, the room data, music and pending timer are all kept.
        if (isInRoom()) {
            RoomTraceUtils.traceStrings(TAG, "quitRoom entityId:" + room.entityId + ", room console running")
            return
        }
        RoomTraceUtils.traceStrings(TAG, "quitRoom entityId:" + room.entityId)
        dataCenter.removeRoom(dataCenter.buildUniqueKey(room.entityId, room.roomId))
        // Music is released and the pending timer cancelled only after the room entry is gone, so
        // a leave that already ran is not repeated by a late timer.
        roomMusic.release()
        handler.removeCallbacks(refreshRunnable);
    }

    override fun isInRoom(): Boolean {
        return roomConsole.isInRoom();
    }

    override fun onMusicOperation(operation: MusicOperationReqObject?) {
        roomConsole.onMusicOperation(operation)
    }

    override fun onSyncMusicState(state: MusicStateObject?) {
        // Synced music states are traced and dropped while the console reports being in a room.
        // Otherwise roomSync applies them.
        if (isInRoom()) {
            RoomTraceUtils.traceStrings(TAG, "onSyncMusicState entityId:" + state?.roomEntityId + ", room console running")
            return
        }
        roomSync.onSyncMusicState(state)
    }
}
