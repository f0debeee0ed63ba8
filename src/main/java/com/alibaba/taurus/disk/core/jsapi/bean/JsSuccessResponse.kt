/*
 * Wraps a model as a success payload, fixing errorCode to "0" and nesting the model under result.
 */
package com.alibaba.taurus.disk.core.jsapi.bean

import com.alibaba.fastjson.JSONObject

/**
 * JS 协议接口返回参数
 *
 */
class JsSuccessResponse<T : JsModel>(private val result: T) : JsModel {

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json["errorCode"] = "0"
        json["result"] = result.toJson()
        return json
    }
}
