/*
 * Wraps the three CrowdIService calls so that callers receive results through an ApiEventListener
 * instead of a RequestHandler. Each method builds an anonymous handler that forwards a success
 * result to onDataReceived, and a failure code and reason to ApiListenerMainUtil.notifyException.
 * It then looks up the service from ServiceFactory on every call and starts the request. No state
 * is kept between calls, so the three methods can be used in any order.
 */
package com.alibaba.android.dingtalkim.chat.account.rpc

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil
import com.alibaba.android.dingtalkim.chat.account.idl.CrowdIService
import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus
import com.selrovel.idl.client.RequestHandler
import com.selrovel.idl.client.ServiceFactory

/**
 * All three calls share one contract. A null listener means no request and no callback. A null or
 * empty argument is passed with PARAMETER_ERR to ApiListenerMainUtil.notifyException, and the service is never
 * called.
 */
object PublicNotifyRpc {

    fun subscribe(account: String?, listener: ApiEventListener<Any>?) {
        if (listener == null) {
            return
        }
        // After this check the compiler treats account as a non-null String, which the service's
        // non-null parameter needs.
        if (account.isNullOrEmpty()) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }
        val handler: RequestHandler<Any> = object : RequestHandler<Any>() {
            override fun onSuccess(result: Any?) {
                // The result may be null and is handed on unchanged; the listener is not told
                // apart from an empty success.
                listener.onDataReceived(result)
            }

            override fun caught(code: String?, reason: String?) {
                // The server's code and reason pass through as given, unlike the fixed 101002 used
                // for a bad argument.
                ApiListenerMainUtil.notifyException(listener, code, reason)
            }
        }
        val crowdIService = ServiceFactory.get(CrowdIService::class.java)
        crowdIService.subscribe(account, handler)
    }

    fun unsubscribe(account: String?, listener: ApiEventListener<Any>?) {
        if (listener == null) {
            return
        }
        // An empty string is rejected just like null, so the service never sees a blank account.
        if (account.isNullOrEmpty()) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }
        val handler: RequestHandler<Any> = object : RequestHandler<Any>() {
            override fun onSuccess(result: Any?) {
                listener.onDataReceived(result)
            }

            override fun caught(code: String?, reason: String?) {
                ApiListenerMainUtil.notifyException(listener, code, reason)
            }
        }
        val crowdIService = ServiceFactory.get(CrowdIService::class.java)
        crowdIService.unsubscribe(account, handler)
    }

    fun subscribeStatus(accounts: List<String>?, listener: ApiEventListener<Map<String, CrowdSubscribeStatus>>?) {
        if (listener == null) {
            return
        }
        // An empty list is rejected like null, so every status query names at least one account.
        if (accounts.isNullOrEmpty()) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }
        val handler: RequestHandler<Map<String, CrowdSubscribeStatus>> = object : RequestHandler<Map<String, CrowdSubscribeStatus>>() {
            override fun onSuccess(result: Map<String, CrowdSubscribeStatus>?) {
                // The map is passed on as returned, with no check that its keys match the
                // requested accounts.
                listener.onDataReceived(result)
            }

            override fun caught(code: String?, reason: String?) {
                ApiListenerMainUtil.notifyException(listener, code, reason)
            }
        }
        val crowdIService = ServiceFactory.get(CrowdIService::class.java)
        crowdIService.subscribeStatus(accounts, handler)
    }

}
