/*
 * Builds a failure payload for JS with an error code and message, plus an optional nested result.
 */
package com.alibaba.taurus.disk.core.jsapi.bean

import com.alibaba.fastjson.JSONObject

/**
 * 返回给 Js 的 DTO
 *
 */
class JsFailedResponse<T : JsModel>(
    private val errorCode: String,
    private val errorMsg: String,
    private val result: T? = null
) : JsModel {

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json["errorCode"] = errorCode
        json["errorMsg"] = errorMsg
        // A null result leaves the result key out entirely rather than writing a null value.
        if (result != null) {
            json["result"] = result.toJson()
        }
        return json
    }
}
