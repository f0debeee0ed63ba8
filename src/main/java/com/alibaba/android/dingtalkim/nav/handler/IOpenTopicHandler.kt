/*
 * Adds a yes/no hook deciding whether a topic may be opened for a conversation.
 */
package com.alibaba.android.dingtalkim.nav.handler

import com.alibaba.wukong.im.Conversation

interface IOpenTopicHandler : IMNavHandler{
    fun allowOpenTopic(conversation: Conversation?) : Boolean
}
