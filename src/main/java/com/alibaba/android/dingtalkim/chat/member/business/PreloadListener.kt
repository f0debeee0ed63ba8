package com.alibaba.android.dingtalkim.chat.member.business

import com.alibaba.android.dingtalkim.chat.member.MemberObject

/**
 * Told about each batch of a conversation's members that the preload has fetched and stored.
 */
interface PreloadListener {
    fun onPreloaded(cid: String, members: List<MemberObject>)
}
