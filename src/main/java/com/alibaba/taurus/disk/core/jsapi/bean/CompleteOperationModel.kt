/*
 * Converts a directory id and a space id between JSON and a model, in both directions.
 */
package com.alibaba.taurus.disk.core.jsapi.bean

import com.alibaba.fastjson.JSONObject

class CompleteOperationModel(
    private val dirId: String,
    private val spaceId: String
) : JsModel {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json["dirId"] = dirId
        json["spaceId"] = spaceId
        return json
    }

    companion object {
        fun fromJson(jsonObject: JSONObject): CompleteOperationModel {
            // The as casts throw if a key is missing or not a string, so fromJson needs both
            // fields present.
            val dirId = jsonObject["dirId"] as String
            val spaceId = jsonObject["spaceId"] as String
            return CompleteOperationModel(dirId, spaceId)
        }
    }
}
