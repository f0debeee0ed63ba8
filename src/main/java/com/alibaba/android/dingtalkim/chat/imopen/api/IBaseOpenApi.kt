/*
 * Declares the two-way asynchronous lookup between an open conversation id and a cid, reported
 * through a listener.
 */
package com.alibaba.android.dingtalkim.chat.imopen.api

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener

interface IBaseOpenApi {

    fun getCidByOpenConversationId(openConversationId: String?, listener: ApiEventListener<String>?)

    fun getOpenConversationIdByCid(cid: String?, listener: ApiEventListener<String>?)
}
