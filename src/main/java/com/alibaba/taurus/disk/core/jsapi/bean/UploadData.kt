/*
 * Describes an uploaded file for JS: an identifier plus a nested file object with name, size and
 * creation time.
 */
package com.alibaba.taurus.disk.core.jsapi.bean

import com.alibaba.fastjson.JSONObject

/**
 * UploadData
 *
 */
data class UploadData(
    private val identifier: String,
    private val file: UploadLoadFile
) : JsModel {
    /**
     * Number lets size and createdTime hold Int or Long values, which are put into the JSON as
     * given.
     */
    class UploadLoadFile(
        private val name: String,
        private val size: Number,
        private val createdTime: Number
    ) : JsModel {
        override fun toJson(): JSONObject {
            val json = JSONObject()
            json["name"] = name
            json["size"] = size
            json["createdTime"] = createdTime
            return json
        }
    }

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json["identifier"] = identifier
        json["file"] = file.toJson()
        return json
    }
}
