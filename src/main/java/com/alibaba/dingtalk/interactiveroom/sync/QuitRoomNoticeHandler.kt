/*
 * Handles quit-room sync pushes of type SyncTypeEnum.QUIT. The batch is acknowledged and converted
 * to QuitRoomNoticeObject beans. ChannelManager receives the whole list, and each notice is then
 * delivered to the study room through onQuitRoom.
 */
package com.alibaba.dingtalk.interactiveroom.sync

import com.alibaba.dingtalk.interactiveroom.InteractiveRoomManager
import com.alibaba.dingtalk.interactiveroom.biz.RoomTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomNoticeObject
import com.alibaba.dingtalk.interactiveroom.channel.ChannelManager
import com.alibaba.dingtalk.interactiveroom.idl.model.QuitRoomNoticeModel
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils
import com.alibaba.wukong.sync.SyncAck
import com.alibaba.wukong.sync.SyncParaDataHandler

class QuitRoomNoticeHandler : SyncParaDataHandler<QuitRoomNoticeModel>(SyncTypeEnum.QUIT.syncType, QuitRoomNoticeModel::class.java) {

    override fun onReceived(list: MutableList<QuitRoomNoticeModel>?, syncAck: SyncAck?) {

        RoomTraceUtils.traceStrings("QuitRoomNoticeHandler", "quit sync")
        // The acknowledgement precedes all processing, so later errors here leave the sync already
        // confirmed.
        syncAck?.success()
        val objectList = QuitRoomNoticeObject.toObjectList(list)
        // This dispatch runs whether or not objectList is null; only the per-room loop is guarded.
        ChannelManager.dispatchQuitRoom(objectList)
        if (objectList != null) {
            for (notice in objectList) {
                // When InteractiveRoomManager returns no StudyRoom, continue skips this notice
                // without stopping the loop.
                val room = InteractiveRoomManager.getRoom(RoomTypeEnum.StudyRoom) ?: continue
                room.onQuitRoom(notice)
            }
        }
    }

}
