/*
 * Handles music-state sync pushes of type SyncTypeEnum.MusicStateChange. It acknowledges them
 * first and converts the models with MusicStateObject.toObjectList. It broadcasts the list through
 * ChannelManager, then feeds each state to the study room.
 */
package com.alibaba.dingtalk.interactiveroom.sync

import com.alibaba.dingtalk.interactiveroom.InteractiveRoomManager
import com.alibaba.dingtalk.interactiveroom.biz.RoomTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.channel.ChannelManager
import com.alibaba.dingtalk.interactiveroom.idl.model.MusicStateModel
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils
import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncParaDataHandler

class MusicNoticeHandler : SyncParaDataHandler<MusicStateModel>(SyncTypeEnum.MusicStateChange.syncType, MusicStateModel::class.java) {

    override fun onReceived(list: MutableList<MusicStateModel>?, syncAck: SyncAck?) {
        RoomTraceUtils.traceStrings("MusicNoticeHandler", "music sync")
        // Acknowledging comes first, so the sync is marked successful even if dispatching throws
        // afterwards.
        syncAck?.success()
        val objectList = MusicStateObject.toObjectList(list)
        // Called even when conversion gave null, ahead of the null check.
        ChannelManager.dispatchMusicState(objectList)
        if (objectList != null) {
            for (notice in objectList) {
                // A missing StudyRoom skips just this state rather than the rest. The lookup
                // repeats for each element.
                val room = InteractiveRoomManager.getRoom(RoomTypeEnum.StudyRoom) ?: continue
                room.onSyncMusicState(notice)
            }
        }
    }

}
