/*
 * Maps a keep-alive response to a bean with no fields, so callers learn only whether a model was
 * present: null gives null, anything else gives an empty object.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.KeepAliveRspModel

class KeepAliveRspObject {

    companion object {

        fun toObject(model: KeepAliveRspModel?): KeepAliveRspObject? {
            if (model != null) {
                val res = KeepAliveRspObject()
                return res
            }
            return null
        }
    }

}
