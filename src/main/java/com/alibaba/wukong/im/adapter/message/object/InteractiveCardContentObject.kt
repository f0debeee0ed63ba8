/*
 * Maps card content JSON through fastjson: a mutable attachment list, each with a nullable type
 * code and string extension map; both classes implement Serializable.
 */
package com.alibaba.wukong.im.adapter.message.`object`

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class InteractiveCardContentObject : Serializable {

    @JSONField(name = "attachments")
    var attachments: MutableList<AttachmentObject>? = null

    class AttachmentObject : Serializable {

        @JSONField(name = "extension")
        var extension: Map<String, String>? = null

        @JSONField(name = "type")
        var type: Int? = null

    }

}
