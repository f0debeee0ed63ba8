/*
 * JS result holding a chosen space and directory, serialized as a JSON object with spaceId and
 * dirId keys.
 */
package com.alibaba.taurus.disk.core.jsapi.bean

import com.alibaba.fastjson.JSONObject

/**
 * Js 协议接口返回参数
 *
 */
class ChooseSpaceData(
    private val spaceId: String,
    private val dirId: String
) : JsModel {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json["spaceId"] = spaceId
        json["dirId"] = dirId
        return json
    }
}
