/*
 * Describes JSON read by fastjson: a nullable list of attachments, each holding a URL and a
 * string-to-string extension map.
 */
package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.fastjson.annotation.JSONField

class CustomExtensionObject {

    class AttachmentObject {
        @JSONField(name = "url")
        var url: String? = null

        @JSONField(name = "extension")
        var extension: Map<String, String>? = null
    }

    @JSONField(name = "attachments")
    var attachments: List<AttachmentObject>? = null
}
