/*
 * Maps a quit-room result model to a bean holding the room ID, entity ID and owner, and returns
 * null only for a null model.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.dingtalk.interactiveroom.idl.model.QuitRoomResultModel

class QuitRoomRspObject {
    /**
     * 房间ID
     */
    var roomId: String? = null

    /**
     * 房间对外交互实体ID
     */
    var entityId: String? = null

    /**
     * 房间所有者
     */
    var ownerId: Long? = null

    companion object {

        fun toObject(model: QuitRoomResultModel?): QuitRoomRspObject? {
            if (model != null) {
                val res = QuitRoomRspObject()
                res.entityId = model.entityId
                res.roomId = model.roomId
                // ownerId is declared nullable here, yet it is set from ConvertVoUtil.convertLong,
                // just like the primitive owner fields of the notice beans.
                res.ownerId = ConvertVoUtil.convertLong(model.ownerId)
                return res
            }
            return null
        }
    }
}
