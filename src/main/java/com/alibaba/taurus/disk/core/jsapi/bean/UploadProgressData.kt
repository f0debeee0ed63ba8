/*
 * Reports upload progress for one identifier as nested JSON, with a status object carrying
 * progress, completion, media id and optional encryption data.
 */
package com.alibaba.taurus.disk.core.jsapi.bean

import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.core.Utils

/**
 * UploadProgressData
 *
 */
class UploadProgressData(
    private val identifier: String,
    private val status: Status
) : JsModel {

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json["identifier"] = identifier
        json["status"] = status.toJson()
        return json
    }

    class Status(
        private var progress: Number,
        private var finished: Boolean,
        private var mediaId: String = "",
        private var ext: EncryptMeta? = null,
        private var size: Long = 0
    ) : JsModel {
        override fun toJson(): JSONObject {
            val json = JSONObject()
            json["progress"] = progress
            json["finished"] = finished
            json["mediaId"] = mediaId
            // ext is written only when set, converted by Utils.toEncryptMetaJson.
            if (ext != null) {
                json["ext"] = Utils.toEncryptMetaJson(ext!!)
            }
            // size is written only when positive, so the default 0 omits the key: size 2048
            // appears, size 0 does not, while mediaId is always written.
            if (size > 0) {
                json["size"] = size
            }
            return json
        }
    }
}
