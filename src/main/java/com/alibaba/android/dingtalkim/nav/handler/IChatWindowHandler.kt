/*
 * Adds a yes/no hook deciding whether the chat window may open for a conversation.
 */
package com.alibaba.android.dingtalkim.nav.handler

import com.alibaba.wukong.im.Conversation

interface IChatWindowHandler : IMNavHandler{
    fun allowChatWindow(conversation: Conversation?) : Boolean
}
