/*
 * Adds a hook that writes picture-list options into a Bundle for a conversation.
 */
package com.alibaba.android.dingtalkim.nav.handler

import android.os.Bundle
import com.alibaba.wukong.im.Conversation

interface INavPicListHandler : IMNavHandler{
    fun applyPicListOptions(conversation: Conversation?, bundle: Bundle?)
}
