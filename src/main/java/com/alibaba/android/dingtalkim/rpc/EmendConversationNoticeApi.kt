/*
 * Declares folding of notice conversations by a list of conversation ids, with the outcome
 * delivered to a listener.
 */
package com.alibaba.android.dingtalkim.rpc

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener

interface EmendConversationNoticeApi {
    fun foldNoticeConversation2(cidList: List<String>?, listener: ApiEventListener<Void>?)
}
