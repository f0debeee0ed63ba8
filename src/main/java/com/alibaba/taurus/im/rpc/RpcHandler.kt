/*
 * Common entry point for handlers that take a request URL, body, params and a byte-array
 * RequestListener.
 */
package com.alibaba.taurus.im.rpc

import com.selrovel.idl.client.RequestListener
import com.selrovel.idl.client.RequestParams

interface RpcHandler {
    fun handle(
        url: String,
        body: ByteArray,
        params: RequestParams,
        listener: RequestListener<ByteArray>
    )
}
