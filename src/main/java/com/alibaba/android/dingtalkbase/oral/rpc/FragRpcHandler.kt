/*
 * Adapts the frag call's result for RPCRequsetHandlerExt: convertDo hands its Void argument back
 * unchanged through convertVoid, because this call has no payload to map.
 */
package com.alibaba.android.dingtalkbase.oral.rpc

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt

class FragRpcHandler internal constructor(listener: ApiEventListener<Void>?) : RPCRequsetHandlerExt<Void?, Void>(listener) {
    override fun convertDo(t: Void?): Void? {
        return convertVoid(t)
    }

    fun convertVoid(t: Void?): Void? {
        return t
    }
}
