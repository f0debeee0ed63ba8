/*
 * Turns an AlertRspModel into an AlertRspObject that carries no fields, so only whether the model
 * was null survives the conversion.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.AlertRspModel

class AlertRspObject {
    companion object {
        /**
         * Returns null only for a null model, and otherwise returns an empty object.
         */
        fun fromIdl(model: AlertRspModel?): AlertRspObject? {
            if (model != null) {
                val rsp = AlertRspObject()
                return rsp
            }
            return null
        }
    }
}
