/*
 * Reads JSON-encoded conversation extensions: the custom member list and the entity tags.
 * findCustomMember searches the parsed member list.
 */
package com.alibaba.android.dingtalkim.imtools

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.plugin.impl.education.bean.ConvCustomMemberObject
import com.alibaba.android.dingtalkim.plugin.impl.education.bean.CustomUnreadTypeEnum
import com.alibaba.wukong.im.Conversation

fun Conversation.getCustomMemberList(): MutableList<ConvCustomMemberObject>? {
    return FastJsonProxy.parseArrayOf(
            this.extension("customMemberCount"),
            ConvCustomMemberObject::class.java)
}

/**
 * Parses the list again on every call and returns the first member whose mType matches the type.
 * It returns null when none match or nothing is parsed.
 */
fun Conversation.findCustomMember(type: CustomUnreadTypeEnum): ConvCustomMemberObject? {
    val customMembers: MutableList<ConvCustomMemberObject>? = getCustomMemberList()
    if (customMembers != null) {
        for (mem in customMembers) {
            if (mem.mType == type.getType()) {
                return mem
            }
        }
    }
    return null
}

fun Conversation.getEntityTags(): MutableList<String>? {
    return FastJsonProxy.parseArrayOf(this.privateExtension("entity_tags"), String::class.java)
}
