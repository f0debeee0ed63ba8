package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.fastjson.annotation.JSONField

/**
 * The quoted message of a reply, as stored in the reply's "sourceMessageModel" extension:
 * [type] and [text] give the quote as text, [sourceType] and [sourceContent] the original
 * content type and the original message as MessageModel JSON.
 */
class SourceMessage {
    @JSONField(name = "type")
    var type: Int = 0

    @JSONField(name = "text")
    var text: String? = null

    @JSONField(name = "sourceType")
    var sourceType: Int = 0

    @JSONField(name = "sourceContent")
    var sourceContent: String? = null
}
