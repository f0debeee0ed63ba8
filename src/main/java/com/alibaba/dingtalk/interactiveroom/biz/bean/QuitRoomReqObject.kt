/*
 * Holds a request to leave a room: the IDs, a force flag and a quit type. toModel builds a fresh
 * QuitRoomReqModel on every call and never returns null, sending false and 0 when those two fields
 * are left unset.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.QuitRoomReqModel

class QuitRoomReqObject {
    /**
     * 房间ID
     */
    var roomId: String? = null

    /**
     * 房间对外交互实体ID
     */
    var entityId: String? = null

    /**
     * 强制退出
     */
    var forceAchieveTheGoal: Boolean = false

    /**
     * 退出类型
     */
    var type: Int = 0

    fun toModel(): QuitRoomReqModel {
        val res = QuitRoomReqModel()
        res.roomId = roomId
        res.entityId = entityId
        res.forceAchieveTheGoal = forceAchieveTheGoal
        res.type = type
        return res
    }
}
