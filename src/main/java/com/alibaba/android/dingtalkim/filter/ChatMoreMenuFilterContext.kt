/*
 * Immutable holder of an optional conversation, compared by value.
 */
package com.alibaba.android.dingtalkim.filter

import com.alibaba.wukong.im.Conversation

data class ChatMoreMenuFilterContext (
        val conversation: Conversation?
)
