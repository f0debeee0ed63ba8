/*
 * Declares the conversation calls made across the IM boundary: building keys from IDs, fetching
 * conversations after a timestamp, from a local snapshot (capped by limit) or by one or many IDs,
 * and reading a conversation's top, mute and mark flags. Every fetch reports through
 * CallbackWrapper rather than a return value.
 */
package com.alibaba.taurus.im.base

import com.alibaba.taurus.im.base.callback.CallbackWrapper
import com.alibaba.wukong.im.Conversation

/**
 * 会话域 API（IM 边界）
 */
interface IMConversationService {
    fun getConversationKey(conversationId: String): String

    fun buildConversationKey(cid: String, mid: String): String

    fun loadConversations(timestamp: Long, callback: CallbackWrapper<List<Conversation>>)

    /** 取本地快照 */
    fun getLocalConversations(
        callback: CallbackWrapper<List<Conversation>>,
        limit: Int,
        containHidden: Boolean = false
    )

    /** 获取会话详情 */
    fun loadConversation(conversationId: String, callback: CallbackWrapper<Conversation>)

    /** 按会话 ID 数组拉取会话详情 */
    fun loadConversationsByIds(ids: List<String>, callback: CallbackWrapper<List<Conversation>>)

    fun isTop(conversation: Conversation): Boolean
    fun isMuted(conversation: Conversation): Boolean
    fun isMarked(conversation: Conversation): Boolean
}
