/*
 * Remote service client tagged with the DD app name. It maps an open conversation id to a cid and
 * back, each result arriving as a String.
 */
package com.alibaba.android.dingtalkim.chat.imopen.idl

import com.selrovel.idl.AppName
import com.selrovel.idl.client.RequestHandler
import com.selrovel.idl.service.SClient

@AppName("DD")
interface IMOpenBaseService : SClient {

    fun getCidByOpenConversationId(openConversationId: String?, callback: RequestHandler<String>)

    fun getOpenConversationIdByCid(cid: String?, callback: RequestHandler<String>)
}
