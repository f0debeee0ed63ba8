/*
 * Maps a DiskFile into JSON for JS, copying five of its fields under a file key.
 */
package com.alibaba.taurus.disk.core.jsapi.bean

import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.disk.interfaze.model.DiskFile

/**
 * UploadRemoteData
 *
 */
class UploadRemoteData(private val file: DiskFile) : JsModel {

    override fun toJson(): JSONObject {
        val result = JSONObject()

        // The key here is createTime, while UploadData writes createdTime.
        val fileResult = JSONObject()
        fileResult["createTime"] = file.createTime
        fileResult["extension"] = file.extension
        fileResult["modifiedTime"] = file.modifiedTime
        fileResult["name"] = file.name
        fileResult["size"] = file.size
        result["file"] = fileResult

        return result
    }
}
