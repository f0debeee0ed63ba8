/*
 * Common contract for any object sent back to JS as JSON.
 */
package com.alibaba.taurus.disk.core.jsapi.bean

import com.alibaba.fastjson.JSONObject

/**
 * JsModel
 *
 */
interface JsModel {
    fun toJson(): JSONObject
}
