/*
 * Implements the card cache by passing every get and put straight to a LimitedAgeLruCache built
 * with maxSize and 30 * 1000L (30,000) as its second argument. The cache field is public, so
 * callers can also reach it directly.
 */
package com.alibaba.android.dingtalkim.link.linkcardv2.cache

import com.alibaba.android.dingtalkbase.cache.LimitedAgeLruCache
import com.alibaba.android.dingtalkim.link.linkcardv2.model.LinkCardObject

class LinkCardLruCache(val maxSize: Int) : ILinkCardCache {

    val cache: LimitedAgeLruCache<String, LinkCardObject> =
        LimitedAgeLruCache(maxSize, 30 * 1000L)

    override fun getCardObject(linkUrl: String): LinkCardObject? {
        return cache.get(linkUrl)
    }

    override fun putCardObject(linkUrl: String, cardObject: LinkCardObject) {
        cache.put(linkUrl, cardObject)
    }
}
