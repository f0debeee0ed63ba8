/*
 * Classifies IM conversations by reading keys from their extension map, their type and their tag.
 * The interconnection checks parse the "interconnection" extension as JSON and compare its
 * "domain" field, while the group-scale checks prefer an explicit "groupScale" value and otherwise
 * fall back to the "superGroup" flag and the member limit. Local extras are changed by reading the
 * conversation's localExtras map, changing it and passing it back through updateLocalExtras. Every
 * function here is stateless and reads only from the conversation or map it is given.
 */
package com.alibaba.taurus.im.utils

import android.text.TextUtils
import com.alibaba.dingtalk.interactiveroom.biz.util.RoomTypeParser
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.auth.AuthService
import com.alibaba.wukong.im.Conversation

/**
 * 会话工具类
 */
object ConversationUtil {
    /**
     * Returns true only when the "interconnection" JSON has a "domain" of exactly "dingding". An
     * absent or empty value gives false, and malformed JSON is not caught here, so the parse
     * exception reaches the caller.
     */
    fun isDingdingConversation(conversation: Conversation): Boolean {
        val interconnection = conversation.extension("interconnection")
        if (!TextUtils.isEmpty(interconnection)) {
            val jsonObject = JSON.parseObject(interconnection)
            if (TextUtils.equals("dingding", jsonObject.getString("domain"))) {
                return true
            }
        }
        return false
    }

    /**
     * Runs the same test as isDingdingConversation, for callers that hold only the extension map.
     */
    fun isDingdingExtension(extension: Map<String, String>): Boolean {
        val interconnection = extension["interconnection"]
        if (!TextUtils.isEmpty(interconnection)) {
            val jsonObject = JSON.parseObject(interconnection)
            if (TextUtils.equals("dingding", jsonObject.getString("domain"))) {
                return true
            }
        }
        return false
    }

    /**
     * 是否是自己域的会话
     * 如果会话中没有domain信息, 则认为是自己域的会话;
     */
    fun isLocalDomainConversation(conversation: Conversation?): Boolean {
        if (conversation == null) {
            return true
        }
        val interconnection = conversation.extension("interconnection")
        if (!TextUtils.isEmpty(interconnection)) {
            val jsonObject = JSON.parseObject(interconnection)
            // When the JSON has no "domain" field, getString gives null, and TextUtils.equals
            // matches that only if the current domain is null too.
            return TextUtils.equals(AuthService.getInstance().domain, jsonObject.getString("domain"))
        }
        return true
    }

    /**
     * A non-empty "groupScale" decides alone, so "medium" gives false even when "superGroup" is
     * "1". Otherwise the group must have superGroup "1" and memberLimit above 5000: a limit of
     * 5000 gives false and 5001 gives true. A null conversation leaves both values null and gives
     * false.
     */
    @JvmStatic
    fun isLargeGroup(conversation: Conversation?): Boolean {
        val groupScale = conversation?.extension()?.get("groupScale")
        if (!TextUtils.isEmpty(groupScale)) {
            return TextUtils.equals("large", groupScale)
        } else {
            val memberLimit = conversation?.memberLimit
            return TextUtils.equals("1", conversation?.extension()?.get("superGroup")) && memberLimit != null && memberLimit > 5000
        }
    }

    /**
     * Without "groupScale", any conversation with superGroup "1" counts, whatever its memberLimit.
     * Such a conversation with a limit of 6000 is therefore reported by both isLargeGroup and this
     * method.
     */
    @JvmStatic
    fun isMediumGroup(conversation: Conversation?): Boolean {
        val groupScale = conversation?.extension()?.get("groupScale")
        if (!TextUtils.isEmpty(groupScale)) {
            return TextUtils.equals("medium", groupScale)
        } else {
            conversation?.memberLimit
            return if (TextUtils.equals("1", conversation?.extension()?.get("superGroup"))) {
                true
            } else {
                false
            }
        }
    }

    /**
     * 互通会话: one that carries interconnection info, i.e. is shared with another domain.
     */
    @JvmStatic
    fun isCoConnectConversation(conversation: Conversation?): Boolean {
        // Only checks that interconnection info is present, whatever its domain. A null
        // conversation gives false.
        return !TextUtils.isEmpty(conversation?.extension("interconnection"))
    }

    /**
     * 会话为空, 或为群聊(type 2)且没有互通信息时返回 true
     */
    @JvmStatic
    fun hasNoInterconnection(conversation: Conversation?): Boolean {
        if (conversation != null) {
            val interconnection = conversation.extension("interconnection")
            return if (conversation.type() == 2) {
                interconnection == null || interconnection.isEmpty()
            } else false
        }
        return true
    }

    /**
     * 判断 groupType 是否为 "0"
     * */
    @JvmStatic
    fun isGroupTypeZero(extension: Map<String, String>?): Boolean {
        // A null map and a missing "groupType" key both give false.
        return if (extension == null) {
            false
        } else "0" == extension["groupType"]
    }

    @JvmStatic
    fun isGroupTypeOne(extension: Map<String, String>?): Boolean {
        return if (extension == null) {
            false
        } else "1" == extension["groupType"]
    }

    /**
     * Never returns null: a null map or a missing "groupName" both give an empty string.
     */
    @JvmStatic
    fun getGroupName(extension: Map<String, String>?): String {
        return if (extension == null) {
            ""
        } else extension["groupName"] ?: ""
    }

    /**
     * 会话 tag 是否为 12
     */
    @JvmStatic
    fun isTag12Conversation(conversation: Conversation?): Boolean {
        return if (conversation == null) {
            false
        } else conversation.tag().toInt() == 12
    }

    /**
     * 会话 tag 为 12 且 sub_biz_type 为 "1"
     */
    @JvmStatic
    fun isTag12SubBizOne(conversation: Conversation?): Boolean {
        // isTag12Conversation returns false first for a null conversation, so the extension lookup
        // is reached only for a non-null one.
        return isTag12Conversation(conversation) &&
                "1" == conversation?.extension("sub_biz_type")
    }


    /**
     * 设置本地扩展字段
     */
    @JvmStatic
    fun setLocalExtra(conversation: Conversation, key: String, value: String) {
        // Overwrites any existing value for the key and then passes the whole map to
        // updateLocalExtras, so that call also carries every other entry the map held.
        val localExtras = conversation.localExtras()
        localExtras[key] = value
        conversation.updateLocalExtras(localExtras)
    }

    /**
     * 获取本地扩展字段
     */
    @JvmStatic
    fun getLocalExtra(conversation: Conversation, key: String): String? {
        val localExtras: Map<String, String> = conversation.localExtras()
        // Gives null when the key has never been set.
        return localExtras[key]
    }

    /**
     * 互动群: a conversation that carries an interactive room (one of RoomTypeEnum's extensions).
     */
    @JvmStatic
    fun isInteractiveGroup(conversation: Conversation?): Boolean {
        // Any non-null room type returned by RoomTypeParser counts as an interactive group.
        return RoomTypeParser.parseRoomType(conversation) != null
    }

    /**
     * Ding专用群: a group made for one Ding, which carries that Ding's id in its extension.
     */
    @JvmStatic
    fun isDingGroup(conversation: Conversation?): Boolean {
        // True when a non-empty "dingId" extension is present. A null conversation gives false.
        return !TextUtils.isEmpty(conversation?.extension("dingId"))
    }
}
