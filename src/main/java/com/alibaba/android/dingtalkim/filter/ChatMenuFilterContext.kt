/*
 * Immutable pair of an optional conversation and an optional message, compared by value.
 */
package com.alibaba.android.dingtalkim.filter

import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

data class ChatMenuFilterContext (
        val conversation: Conversation?,
        val message: Message?
)
