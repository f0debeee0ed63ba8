/*
 * Holds a request to join a room (room and entity IDs, target seat, target time, force flag) and
 * copies it into a JoinRoomReqModel for sending.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.JoinRoomReqModel
import java.io.Serializable

class JoinRoomReqObject : Serializable {
    /**
     * 房间ID
     */
    var roomId: String? = null

    /**
     * 房间对外交互实体ID
     */
    var entityId: String? = null

    /**
     * 目标座位
     */
    var seatNo: Int = 0

    /**
     * 目标进入时间
     */
    var targetTime: Int = 0

    /**
     * 强制进入
     */
    var force: Boolean = false

    companion object {
        private const val serialVersionUID = -8972285642465862128L

        /**
         * Null gives null; seatNo, targetTime and force are non-null here, so their defaults of 0,
         * 0 and false are sent as real values when the caller leaves them unset.
         */
        fun toModel(obj: JoinRoomReqObject?): JoinRoomReqModel? {
            if (obj != null) {
                val res = JoinRoomReqModel()
                res.roomId = obj?.roomId
                res.entityId = obj?.entityId
                res.seatNo = obj?.seatNo
                res.targetTime = obj?.targetTime
                res.force = obj?.force
                return res
            }
            return null
        }
    }
}
