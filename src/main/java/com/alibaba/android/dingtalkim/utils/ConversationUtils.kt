/*
 * Reads conversation traits from the "interconnection" JSON extension and from group extension
 * maps. It also keeps a process-wide, thread-safe set of group ids. The checks are stateless. Only
 * the group id cache holds state, and it is shared by every caller until clearCache runs.
 */
package com.alibaba.android.dingtalkim.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.Conversation
import java.util.concurrent.ConcurrentHashMap

object ConversationUtils {
    /**
     * Used as a set, so the value "1" is only a marker and only the keys matter.
     */
    private var groupIdCache = ConcurrentHashMap<String, String>(1)

    /**
     * False for a null conversation or an empty extension. Parse errors from JSON.parseObject are
     * not caught here.
     */
    fun isInterconnected(conversation: Conversation?): Boolean {
        var result = false
        if (null != conversation) {
            val interconnectionValue = conversation.extension("interconnection")
            if (!TextUtils.isEmpty(interconnectionValue)) {
                val interconnectionJo = JSON.parseObject(interconnectionValue)
                // Type 1 counts as interconnected only when the domain is "dingding". Every other
                // type needs just a non-empty JSON object. For example, {"domain":"x"} gives false
                // for type 1 and true for type 2.
                if (conversation.type() == 1) {
                    result = TextUtils.equals("dingding", interconnectionJo.getString("domain"))
                } else {
                    result = !interconnectionJo.isEmpty()
                }
            }
        }
        return result
    }

    /**
     * Returns null when the conversation or the extension is missing, or when the JSON has no
     * "domain" key.
     */
    fun getInterconnectDomain(conversation: Conversation?): String? {
        if (conversation == null) {
            return null
        }
        val interconnectionValue = conversation.extension("interconnection")
        if (!interconnectionValue.isNullOrEmpty()) {
            val interconnectionJo = JSON.parseObject(interconnectionValue)
            return interconnectionJo.getString("domain")
        }
        return null
    }

    /**
     * A null conversation returns true. Otherwise the result is true only for type 2 with no
     * interconnection extension.
     */
    fun isPlainGroup(conversation: Conversation?) : Boolean {
        if (conversation != null) {
            val interconnectionValue = conversation.extension("interconnection")
            return if (conversation.type() == 2) {
                interconnectionValue.isNullOrEmpty()
            } else {
                false
            }
        }

        return true
    }

    @JvmStatic
    fun isOrdinaryGroup(extension: Map<String, String>?): Boolean {
        if (null == extension) {
            return false
        }

        val groupType = extension["groupType"]
        if (!TextUtils.isEmpty(groupType)) {
            return "0" == groupType
        }
        return false
    }

    @JvmStatic
    fun isSpecialGroup(extension: Map<String, String>?): Boolean {
        if (null == extension) {
            return false
        }

        val groupType = extension["groupType"]
        if (!TextUtils.isEmpty(groupType)) {
            return "1" == groupType
        }
        return false
    }

    @JvmStatic
    fun getGroupName(extension: Map<String, String>?): String {
        if (null == extension) {
            return ""
        }

        val groupName = extension["groupName"]
        if (TextUtils.isEmpty(groupName)) {
            return ""
        }

        return groupName.orEmpty()
    }

    @JvmStatic
    fun addCachedGroupId(groupId: String?) {
        if (!TextUtils.isEmpty(groupId)) {
            groupIdCache[groupId!!] = "1"
        }
    }

    @JvmStatic
    fun isGroupIdCached(groupId: String?) : Boolean {
        return groupId != null && groupIdCache.containsKey(groupId)
    }

    @JvmStatic
    fun clearCache() {
        groupIdCache.clear()
    }
}
