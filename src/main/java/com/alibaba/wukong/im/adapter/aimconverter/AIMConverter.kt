package com.alibaba.wukong.im.adapter.aimconverter

import com.alibaba.android.ark.AIMConversation
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.adapter.conversation.ConversationCache

/** The app's conversations for the engine's, through the conversation cache. */
object AIMConverter {

    @JvmStatic
    fun convert(aimConversation: AIMConversation): Conversation =
        ConversationCache.getInstance().put(aimConversation)

    /** The app's conversations for the engine's that pass the filter, at most limit, in order. */
    @JvmStatic
    fun convertList(
        aimConversations: List<AIMConversation?>?,
        limit: Int,
        filter: (Conversation) -> Boolean
    ): MutableList<Conversation> {
        val result = ArrayList<Conversation>()
        if (aimConversations == null) return result
        for (aimConversation in aimConversations) {
            if (result.size >= limit) break
            val conversation = aimConversation?.let { convert(it) } ?: continue
            if (filter(conversation)) {
                result.add(conversation)
            }
        }
        return result
    }
}
