/*
 * Decides which message-selection handlers a chat's more menu may offer. prepare caches whether
 * the conversation is a safe group, and accept then admits only delete handlers while that flag is
 * set, and admits every handler otherwise. prepare must run before accept, because the flag starts
 * false and every handler passes until it is refreshed.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler.filter

import com.alibaba.android.dingtalkim.filter.ChatMoreMenuFilterContext
import com.alibaba.android.dingtalkim.filter.IFilter
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.models.messageselecthandler.DeleteMessageSelectHandler
import com.alibaba.android.dingtalkim.models.messageselecthandler.MessageSelectHandler

class SafeGroupMessageSelectFilter : IFilter<MessageSelectHandler?, ChatMoreMenuFilterContext?> {

    /**
     * The flag is kept per instance, so a filter reused across conversations reflects whichever
     * conversation was prepared last.
     */
    private var safeGroup = false

    override fun prepare(context: ChatMoreMenuFilterContext?) {
        refreshSafeGroup(context)
    }

    override fun accept(handler: MessageSelectHandler?): Boolean {
        return isHandlerAllowed(handler)
    }

    fun refreshSafeGroup(context: ChatMoreMenuFilterContext?) {
        safeGroup = ConversationUtils.isSafeGroup(context?.conversation)
    }

    fun isHandlerAllowed(handler: MessageSelectHandler?): Boolean {
        if (safeGroup) {
            // safe groups only allow deleting messages
            return handler is DeleteMessageSelectHandler
        }
        return true
    }

}
