/*
 * Declares the remote calls that subscribe or unsubscribe one account and that fetch the subscribe
 * status of several accounts at once, each reporting its outcome asynchronously through a
 * RequestHandler.
 */
package com.alibaba.android.dingtalkim.chat.account.idl

import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus
import com.selrovel.idl.AppName
import com.selrovel.idl.client.RequestHandler
import com.selrovel.idl.service.SClient

@AppName("DD")
interface CrowdIService : SClient {
    /**
     * 用户订阅
     */
    fun subscribe(account: String, handler: RequestHandler<Any>)

    /**
     * 用户取消订阅
     */
    fun unsubscribe(account: String, handler: RequestHandler<Any>)

    /**
     * 获取订阅开关状态
     */
    fun subscribeStatus(accounts: List<String>, handler: RequestHandler<Map<String, CrowdSubscribeStatus>>)
}
