/*
 * Base contract: every navigation handler answers whether a conversation or message is restricted.
 */
package com.alibaba.android.dingtalkim.nav.handler

import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

interface IMNavHandler{
    fun isMessageRestricted(conversation: Conversation?, message: Message?) : Boolean
}
