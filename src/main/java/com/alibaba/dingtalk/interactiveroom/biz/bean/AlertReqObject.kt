/*
 * Alert request bean whose four fields are copied one for one into an AlertReqModel. toIdl builds
 * a new model on every call and never returns null, even though its return type is nullable.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.AlertReqModel

class AlertReqObject {
    var roomEntityId: String? = null
    var roomId: String? = null

    /**
     * @see ApnBizTypeEnum
     */
    var apnBiz: String? = null

    /**
     * 透传服务端
     */
    var rpcUuid: String? = null

    fun toIdl(): AlertReqModel? {
        val model = AlertReqModel()
        model.roomEntityId = roomEntityId
        model.roomId = roomId
        model.apnBiz = apnBiz
        model.rpcUuid = rpcUuid
        return model
    }
}
