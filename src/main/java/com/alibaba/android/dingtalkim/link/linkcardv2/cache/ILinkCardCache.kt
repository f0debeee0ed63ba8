/*
 * Abstraction for storing and looking up link card data keyed by the link URL; lookups may return
 * null.
 */
package com.alibaba.android.dingtalkim.link.linkcardv2.cache

import com.alibaba.android.dingtalkim.link.linkcardv2.model.LinkCardObject

/**
 * 链接卡片缓存抽象
 */
interface ILinkCardCache {

    fun getCardObject(linkUrl: String): LinkCardObject?

    fun putCardObject(linkUrl: String, cardObject: LinkCardObject)
}
