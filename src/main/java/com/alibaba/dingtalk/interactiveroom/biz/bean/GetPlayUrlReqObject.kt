/*
 * Request bean carrying a music id. toIdl copies it into a new GetPlayUrlReqModel on every call
 * and never returns null.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.GetPlayUrlReqModel

import java.io.Serializable

class GetPlayUrlReqObject : Serializable {
    var musicId: String? = null

    fun toIdl(): GetPlayUrlReqModel? {
        val model = GetPlayUrlReqModel()
        model.musicId = musicId
        return model
    }

    companion object {
        private const val serialVersionUID = 2351745945994135463L
    }
}
