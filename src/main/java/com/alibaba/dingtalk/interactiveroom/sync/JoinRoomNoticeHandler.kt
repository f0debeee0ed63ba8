/*
 * Handles join-room sync pushes of type SyncTypeEnum.JOIN. It acknowledges the batch, converts it
 * to beans, and hands the whole list to ChannelManager. It then passes each notice to the study
 * room when one exists.
 */
package com.alibaba.dingtalk.interactiveroom.sync

import com.alibaba.dingtalk.interactiveroom.InteractiveRoomManager
import com.alibaba.dingtalk.interactiveroom.biz.RoomTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.JoinRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.channel.ChannelManager
import com.alibaba.dingtalk.interactiveroom.idl.model.JoinRoomNoticeModel
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils
import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncParaDataHandler

class JoinRoomNoticeHandler : SyncParaDataHandler<JoinRoomNoticeModel>(SyncTypeEnum.JOIN.syncType, JoinRoomNoticeModel::class.java) {


    override fun onReceived(list: MutableList<JoinRoomNoticeModel>?, syncAck: SyncAck?) {
        RoomTraceUtils.traceStrings("JoinRoomNoticeHandler", "join sync")
        // The ack goes out before conversion and dispatch, so a failure later in this method does
        // not withdraw it.
        syncAck?.success()
        val objectList = JoinRoomNoticeObject.toObjectList(list)
        // The list may be null here, because ChannelManager is called before the null check below.
        ChannelManager.dispatchJoinRoom(objectList)

        if (objectList != null) {
            for (notice in objectList) {
                // The room is looked up again for every notice. With no StudyRoom registered, the
                // notice is skipped and the loop goes on.
                val room = InteractiveRoomManager.getRoom(RoomTypeEnum.StudyRoom) ?: continue
                room.onJoinRoom(notice)
            }
        }
    }

}
