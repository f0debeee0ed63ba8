/*
 * Supplies ConversationUtils with group classification, names and icons derived from a
 * conversation's type and extension map. Group types zero and one, and the dingding extension,
 * come from ConversationUtil checks on the extension; getIconRes holds the shared icon choice used
 * by both icon methods.
 */
package com.alibaba.android.dingtalkbase.proxy

import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.ConversationUtil
import com.alibaba.wukong.im.Conversation

class ConversationUtilsProxyImpl : ConversationUtils.ConversationUtilsProxy {

    override fun isOrdinaryGroup(conversation: Conversation): Boolean {
        // Only type 2 conversations count; special groups and extensions of group type zero or one
        // are then excluded in turn.
        if (conversation.type() != 2) {
            return false
        } else if (ConversationUtils.isSpecialGroup(conversation)) {
            return false
        } else if (ConversationUtil.isGroupTypeOne(conversation.extension())) {
            return false
        }
        return !ConversationUtil.isGroupTypeZero(conversation.extension())
    }

    /**
     * Returns false for every conversation, null included.
     */
    override fun isSpecialConversation(conversation: Conversation?): Boolean {
        return false
    }

    override fun getOrgGroupName(conversation: Conversation): String {
        if (ConversationUtil.isGroupTypeZero(conversation.extension()) || ConversationUtil.isGroupTypeOne(conversation.extension())) {
            // A null group name becomes an empty string, so callers never get null.
            return ConversationUtil.getGroupName(conversation.extension()) ?: ""
        }
        return ""
    }

    override fun getGroupIconRes(conversation: Conversation): Int {
        // Type 1 conversations get no group icon; 0 means no drawable.
        if (conversation.type() == 1) return 0

        val extension = conversation.extension()
        return getIconRes(extension)
    }

    override fun getExtensionIconRes(conversation: Conversation): Int {
        val extension = conversation.extension()
        return getIconRes(extension)
    }

    private fun getIconRes(extension: Map<String, String>): Int {
        // Checks run in order and the first match wins, so a dingding extension gets its icon even
        // if it also matches a group type.
        return when {
            ConversationUtil.isDingdingExtension(extension) -> R.drawable.chat_conv_icon_out_group
            ConversationUtil.isGroupTypeZero(extension) -> R.drawable.dep_conv_icon_gb
            ConversationUtil.isGroupTypeOne(extension) -> R.drawable.unit_conv_icon_gb
            else -> 0
        }
    }

}
