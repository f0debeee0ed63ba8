/*
 * Adds a hook that writes options into a Bundle before navigating to space, given the conversation
 * and message.
 */
package com.alibaba.android.dingtalkim.nav.handler

import android.os.Bundle
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

interface INavToSpaceHandler : IMNavHandler{
    fun applySpaceNavOptions(conversation: Conversation?, message: Message?, bundle: Bundle?)
}
