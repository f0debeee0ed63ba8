/*
 * Entry point for the two oral evaluation calls, init3 and frag2. Each call checks its request,
 * wraps the caller's listener in the matching handler, and sends the request through the
 * OralEvaluationService client from ServiceFactory.
 */
package com.alibaba.android.dingtalkbase.oral.rpc

import com.alibaba.android.dingtalkbase.oral.model.FragOralRequest
import com.alibaba.android.dingtalkbase.oral.model.InitOralRequest
import com.alibaba.android.dingtalkbase.oral.model.InitOralResponse
import com.alibaba.android.dingtalkbase.oral.service.OralEvaluationService
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.selrovel.idl.client.ServiceFactory

object OralRpc {
    fun init3(req: InitOralRequest?, listener: ApiEventListener<InitOralResponse>?) {
        // A null request never reaches the service; the listener, if there is one, gets an
        // err_parameter exception, and nothing happens without a listener.
        if (req == null) {
            listener?.onException("err_parameter", "err_parameter")
            return
        }
        // The handler wraps the listener, so the service's callback reaches the caller through
        // convertDo.
        val handler = InitRpcHandler(listener)
        ServiceFactory.get(OralEvaluationService::class.java).init(req, handler)
    }

    fun frag2(req: FragOralRequest?, listener: ApiEventListener<Void>?) {
        if (req == null) {
            listener?.onException("err_parameter", "err_parameter")
            return
        }
        val handler = FragRpcHandler(listener)
        ServiceFactory.get(OralEvaluationService::class.java).frag(req, handler)
    }
}
