/*
 * Adds a yes/no hook deciding whether chat settings may open for a conversation.
 */
package com.alibaba.android.dingtalkim.nav.handler

import com.alibaba.wukong.im.Conversation

interface IChatSettingHandler : IMNavHandler{
    fun allowChatSetting(conversation: Conversation?) : Boolean
}
