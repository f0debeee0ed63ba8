/*
 * Contract for preloading group members: listener registration, a per-conversation in-progress
 * check, and starting a preload for a conversation.
 */
package com.alibaba.android.dingtalkim.chat.member.business

import com.alibaba.wukong.im.Conversation

interface MemberPreloadInterface {
    companion object{
        const val ARTIFACT_NAME = "member_preload_artifact"
    }

    fun addListener(listener: PreloadListener);
    fun removeListener(listener: PreloadListener)
    fun isPreloaded(cid: String?): Boolean
    fun preload(conversation: Conversation?)
}
