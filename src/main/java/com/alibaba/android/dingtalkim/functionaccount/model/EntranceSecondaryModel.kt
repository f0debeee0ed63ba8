/*
 * Serializable holder that fastjson fills with three optional lists of Long values; a list missing
 * from the JSON stays null rather than empty, so readers must handle both cases.
 */
package com.alibaba.android.dingtalkim.functionaccount.model

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class EntranceSecondaryModel : Serializable {
    /**
     * 特定人物白名单
     */
    @JSONField(name = "whiteUidList")
    var whiteUidList: List<Long>? = null

    /**
     * 特定人物黑名单
     */
    @JSONField(name = "blackUidList")
    var blackUidList: List<Long>? = null

    /**
     * 人物标签
     */
    @JSONField(name = "tagList")
    var tagList: List<Long>? = null

    override fun toString(): String {
        return "EntranceSecondaryModel(blackUidList=$blackUidList, tagList=$tagList, whiteUidList=$whiteUidList)"
    }
}
