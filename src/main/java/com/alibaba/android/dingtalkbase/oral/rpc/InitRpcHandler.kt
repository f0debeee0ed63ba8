/*
 * Adapts the init call's result for RPCRequsetHandlerExt: convertDo passes the InitOralResponse
 * through convertResponse, which returns it unchanged, null included.
 */
package com.alibaba.android.dingtalkbase.oral.rpc

import com.alibaba.android.dingtalkbase.oral.model.InitOralResponse
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt

class InitRpcHandler internal constructor(listener: ApiEventListener<InitOralResponse>?) : RPCRequsetHandlerExt<InitOralResponse?, InitOralResponse>(listener) {
    override fun convertDo(t: InitOralResponse?): InitOralResponse? {
        return convertResponse(t)
    }

    /**
     * Identity mapping: the service's response type is already the type the listener expects.
     */
    fun convertResponse(t: InitOralResponse?): InitOralResponse? {
        return t
    }
}
