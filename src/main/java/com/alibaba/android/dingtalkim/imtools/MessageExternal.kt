/*
 * Adds message helpers for link card data, custom unread counts and a same-message identifier.
 * They read message extensions and cache the identifier in the message's memory cache.
 */
package com.alibaba.android.dingtalkim.imtools

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.link.linkcardv2.model.MixTextLinkCardObject
import com.alibaba.android.dingtalkim.plugin.impl.education.bean.CustomUnreadTypeEnum
import com.alibaba.android.dingtalkim.plusonescene.CombineIdentifyUtils
import com.alibaba.android.dingtalkim.plusonescene.config.MessageSameIdentify
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

fun Message.hasLinkCard(): Boolean = extension("linkCardInfo").isNullOrEmpty().not()

fun Message.getLinkCardInfo(): MixTextLinkCardObject? =
        extension("linkCardInfo")?.let {
            FastJsonProxy.parseClassPlain(it, MixTextLinkCardObject::class.java)
        }

/**
 * Writes both local extensions only when the conversation has a custom member of this type;
 * otherwise the message is left unchanged.
 */
fun Message.updateCustomUnreadCount(conversation: Conversation, type: CustomUnreadTypeEnum) {
    val customMember = conversation.findCustomMember(type)
    if (customMember != null) {
        this.updateLocalExtension(
                "customUnreadCountType",
                type.getType())
        this.updateLocalExtension(
                "customUnreadTotalCount",
                customMember.mMemberCount.toString())
    }
}

/**
 * Prefers the private customUnreadCount value and falls back to the customUnreadTotalCount
 * extension when that value is null or empty. The -1 is the default handed to toInt.
 */
fun Message.getCustomUnreadCount(): Int {
    val privateCustom = this.privateExtension("customUnreadCount")
    return ConvertVoUtil.toInt(
            if (privateCustom.isNullOrEmpty()) this.extension("customUnreadTotalCount") else privateCustom,
            -1)
}

fun Message.getEntityTags(): MutableList<String>? {
    return FastJsonProxy.parseArrayOf(this.privateExtension("entity_tags"), String::class.java)
}

fun Message.getSameIdentify(): MessageSameIdentify? {
    // 先从内存缓存中取
    val identify: MessageSameIdentify? = this.getMemoryCache("msgSameIdentifier") as MessageSameIdentify?
    if (identify != null) {
        return identify
    }
    // 内存缓存没有再取
    val createIdentify = CombineIdentifyUtils.createIdentify(this)
    if (createIdentify != null) {
        this.putMemoryCache("msgSameIdentifier", createIdentify)
    }
    return createIdentify
}
