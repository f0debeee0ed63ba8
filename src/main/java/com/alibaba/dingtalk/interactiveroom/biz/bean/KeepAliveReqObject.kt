/*
 * Carries the room entity ID and room ID for a keep-alive call; toModel copies both, nulls
 * included, into a new KeepAliveReqModel on each call.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.KeepAliveReqModel

class KeepAliveReqObject {
    /**
     * 房间实体标识
     */
    var roomEntityId: String? = null

    /**
     * 房间ID
     */
    var roomId: String? = null

    fun toModel(): KeepAliveReqModel {
        val res = KeepAliveReqModel()
        res.roomEntityId = roomEntityId
        res.roomId = roomId
        return res
    }
}
