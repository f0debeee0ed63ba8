/*
 * Adds the original source link, serialized as source_link, to the card data, and serializes
 * itself for the text-message link extension.
 */
package com.alibaba.android.dingtalkim.link.linkcardv2.model

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.fastjson.annotation.JSONField

/**
 * 图文卡片
 */
class MixTextLinkCardObject : LinkCardObject() {

    /** 原链接 */
    @JvmField
    @JSONField(name = "source_link")
    var sourceLink: String? = null

    fun toJsonString(): String? {
        return FastJsonProxy.toJsonString(this)
    }
}
