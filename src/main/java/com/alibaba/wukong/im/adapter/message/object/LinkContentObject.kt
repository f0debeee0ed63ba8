package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.fastjson.annotation.JSONField

/**
 * The JSON payload of a link message: its first attachment holds the link. Every field is
 * nullable, and keys missing from the JSON stay null.
 */
class LinkContentObject {

    class AttachmentObject {
        @JSONField(name = "url")
        var url: String? = null

        @JSONField(name = "title")
        var title: String? = null

        @JSONField(name = "text")
        var text: String? = null

        @JSONField(name = "mediaid")
        var mediaid: String? = null

        @JSONField(name = "extension")
        var extension: MutableMap<String, String>? = null
    }

    @JSONField(name = "attachments")
    var attachments: MutableList<AttachmentObject>? = null
}
