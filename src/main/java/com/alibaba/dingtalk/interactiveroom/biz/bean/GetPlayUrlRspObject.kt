/*
 * Wraps the play URL taken from a GetPlayUrlRspModel. fromIdl returns null for a null model and
 * otherwise copies playUrl, which may itself be null.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

import com.alibaba.dingtalk.interactiveroom.idl.model.GetPlayUrlRspModel

import java.io.Serializable

class GetPlayUrlRspObject : Serializable {
    var playUrl: String? = null

    companion object {
        private const val serialVersionUID = -613001831677453571L

        fun fromIdl(model: GetPlayUrlRspModel?): GetPlayUrlRspObject? {
            if (model != null) {
                val rspObject = GetPlayUrlRspObject()
                rspObject.playUrl = model.playUrl
                return rspObject
            }
            return null
        }
    }
}
