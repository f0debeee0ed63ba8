/*
 * A serializable emotion state stored as JSON, holding added and removed entries plus a version.
 */
package com.alibaba.android.dingtalkim.topic.`object`

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * LinkedHashSet keeps entries in insertion order and drops duplicates, so repeating the same
 * string adds nothing.
 */
class LocalEmotion : Serializable {
    /**
     * The JSON key "add" maps to replyList, and "remove" maps to recallList.
     */
    @JSONField(name = "add")
    var replyList: LinkedHashSet<String>? = null

    @JSONField(name = "remove")
    var recallList: LinkedHashSet<String>? = null

    /**
     * Defaults to 0 when the JSON has no version.
     */
    @JSONField(name = "version")
    var version: Long = 0L

    override fun toString(): String {
        return "LocalEmotion(replyList=$replyList, recallList=$recallList, version=$version)"
    }
}
