package com.alibaba.dingtalk.interactiveroom.biz.room.base

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomRspObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.room.data.IRoomDataCenter
import com.alibaba.dingtalk.interactiveroom.rpc.RoomRpc
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils

/**
 * Quits the matched room on the server; once the server answers, the room's leave callback runs.
 */
class RoomBaseImpl(private val dataCenter: IRoomDataCenter) : IRoomBase {
    companion object {
        private const val TAG = "RoomBaseImpl"
    }

    override fun quitRoom(quitType: QuitRoomTypeEnum) {
        val room = dataCenter.getMatchedRoom() ?: return
        val req = QuitRoomReqObject()
        req.roomId = room.roomId
        req.entityId = room.entityId
        req.type = quitType.value
        RoomTraceUtils.traceStrings(TAG, "quitRoom entityId:" + room.entityId + ", type:" + quitType.value)
        RoomRpc.quitRoom(req, object : ApiEventListener<QuitRoomRspObject> {
            override fun onDataReceived(data: QuitRoomRspObject?) {
                dataCenter.getCallback()?.onRoomLeave(room)
            }

            override fun onException(code: String?, message: String?) {
                RoomTraceUtils.traceStrings(TAG, "quitRoom exception, code:$code, reason:$message")
            }

            override fun onProgress(data: Any?, progress: Int) {
            }
        })
    }
}
