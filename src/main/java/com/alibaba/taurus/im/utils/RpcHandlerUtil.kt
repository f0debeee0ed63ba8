/*
 * Sends IM RPC requests through the AIM rpc service and hands each result back to a
 * RequestListener. The result is delivered on a newly started thread, not the thread that calls
 * OnSuccess or OnFailure. In debug builds, a tracer callback is created from the request before it
 * is sent, and it is later fed the response or error. parseBody renders the request and response
 * bodies as text for that tracer. The optional RpcHandlerCallback is notified only after a
 * successful response. createRequestCallback offers the same tracer setup for callers that send
 * UTF-8 text bodies themselves.
 */
package com.alibaba.taurus.im.utils

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMRpcRequestListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.im.base.IMRpcService
import com.alibaba.taurus.im.rpc.IMRpcServiceImpl
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.im.adapter.Utils
import com.selrovel.idl.client.RequestListener
import com.selrovel.idl.client.RequestParams
import com.selrovel.idl.service.ResultError
import com.selrovel.pack.common.CastFactory
import java.util.TreeMap

/**
 * RPC 统一处理工具
 */
object RpcHandlerUtil {

    /**
     * Returns the text after the last '/'. For example, "a/b/c" gives "c". With no slash,
     * lastIndexOf is -1, so the whole string comes back; a trailing slash gives an empty string.
     */
    fun lastPathSegment(url: String): String {
        if (url.isEmpty()) return ""
        val pos = url.lastIndexOf('/')
        return url.substring(pos + 1)
    }

    /**
     * 发送 IM RPC 请求（统一处理）
     * <p>
     * 包含：
     * 1. Rpc Tracer 日志打印（开发环境）
     * 2. Rpc 请求
     * 3. 响应结果回调
     * 4. 异常错误处理
     *
     * @param url 请求 URL
     * @param body 请求体
     * @param params 请求参数
     * @param listener 结果回调
     * @param extendCallback 扩展回调（可选）
     */
    fun imRpcRequest(
        url: String,
        body: ByteArray,
        params: RequestParams,
        listener: RequestListener<ByteArray>,
        extendCallback: RpcHandlerCallback? = null
    ) {
        // When this service is null the request fails through listener.onException, and
        // extendCallback is not called.
        val imRpcService = AimServiceManager.instance.rpcService
        // The tracer is built before the service check so that the unavailable path can also
        // report to it. It is null outside debug builds, which is why every use below is a safe
        // call.
        val tracer = createTracerCallback(url, body, params)
        
        if (imRpcService == null) {
            // The failure is delivered on a new thread, which matches the asynchronous delivery of
            // the normal path, so the listener never runs inside the caller of imRpcRequest.
            AndTools.newThread("imRpcRequest-Unavailable").start {
                listener.onException(ResultError().apply { reason = "rpc service unavailable" })
                tracer?.onError("", "rpc service unavailable")
            }
            return
        }
        if (imRpcService != null) {
            imRpcService.Request(
                url,
                body,
                Utils.toAimParams(params),
                object : AIMRpcRequestListener {
                    override fun OnSuccess(hashMap: HashMap<String, String>, bytes: ByteArray) {
                        AndTools.newThread("imRpcRequest-OnSuccess").start {
                            deliverSuccess(listener, hashMap, bytes, extendCallback, tracer, params)
                        }
                    }

                    override fun OnFailure(aimError: AIMError?) {
                        AndTools.newThread("imRpcRequest-OnFailure").start {
                            deliverFailure(aimError, listener, tracer)
                        }
                    }

                    // The order is fixed: the listener gets the result first, then extendCallback,
                    // then the tracer. The tracer decodes the response bytes using the request's
                    // dataType.
                    private fun deliverSuccess(
                        listener: RequestListener<ByteArray>,
                        hashMap: HashMap<String, String>,
                        bytes: ByteArray,
                        extendCallback: RpcHandlerCallback?,
                        tracer: IMRpcServiceImpl.LwpRequestTracer.LwpRequestCallback?,
                        params: RequestParams
                    ) {
                        listener.onSuccess(hashMap, bytes)
                        extendCallback?.onComplete()
                        tracer?.onResponse(hashMap, parseBody(params.dataType, bytes))
                    }

                    // When aimError is null, the listener receives a null ResultError and the
                    // tracer gets empty strings for both code and reason.
                    private fun deliverFailure(
                        aimError: AIMError?,
                        listener: RequestListener<ByteArray>,
                        tracer: IMRpcServiceImpl.LwpRequestTracer.LwpRequestCallback?
                    ) {
                        val errorDetail = aimError?.let {
                            ResultError().apply {
                                code = it.code.toString()
                                reason = it.reason
                            }
                        }
                        listener.onException(errorDetail)
                        tracer?.onError(
                            aimError?.code?.toString() ?: "",
                            aimError?.reason ?: ""
                        )
                    }
                }
            )
        }
    }

    /**
     * 创建 Rpc Tracer 回调
     */
    private fun createTracerCallback(
        urlString: String,
        body: ByteArray,
        params: RequestParams,
    ): IMRpcServiceImpl.LwpRequestTracer.LwpRequestCallback? {
        if (!DinggovAppContext.isDebug()) return null
        // When no IMRpcService is registered, the chain below returns null and the request runs
        // untraced.
        val service = BundlePlatform.getService(IMRpcService::class.java) as IMRpcServiceImpl?
        return service
            ?.lwpRequestTracer
            ?.createCallback(urlString, params.headers, parseBody(params.dataType, body))
    }

    /**
     * 解析请求/响应体（支持 String、bytes）
     */
    private fun parseBody(
        dataType: Int,
        body: ByteArray
    ): String {
        // A dataType of 1 means the body is UTF-8 text, and it is returned unchanged. Any other
        // value is decoded with the "p" cast into a generic object.
        val dataList: Any? = if (dataType == 1) {
            String(body, Charsets.UTF_8)
        } else {
            CastFactory.getCast("p").decode(body, Any::class.java)
        }
        // A TreeMap keeps the keys sorted, so the JSON output lists them in key order whatever the
        // decoded map's iteration order was.
        val jsonBody: MutableMap<String, String> = TreeMap()
        if (dataList is Map<*, *>) {
            val sets = dataList.entries
            var entry: MutableMap.MutableEntry<*, *>?
            val iter: Iterator<*> = sets.iterator()
            while (iter.hasNext()) {
                entry = iter.next() as MutableMap.MutableEntry<*, *>
                val value = entry.value
                // Byte-array values are shown as UTF-8 text, and anything else is serialized with
                // fastjson. For example, a=5 and b=the bytes of "hi" give {"a":"5","b":"hi"},
                // while a String value keeps its own quotes inside the text.
                if (value is ByteArray) {
                    jsonBody[entry.key.toString()] = String(value as ByteArray, Charsets.UTF_8)
                } else {
                    jsonBody[entry.key.toString()] = JSON.toJSONString(value)
                }
            }
        }
        // A decoded String is returned as it is. A decoded value that is neither a String nor a
        // Map (such as a list, another scalar or null) leaves jsonBody empty and yields "{}".
        val parsedData =
            if (dataList is String) dataList else JSON.toJSONString(jsonBody)
        return parsedData
    }

    /**
     * RPC 请求扩展回调接口
     */
    interface RpcHandlerCallback {
        /**
         * Called only after listener.onSuccess returns. Failures and an unavailable service skip
         * it.
         */
        fun onComplete()
    }

    fun createRequestCallback(
        url: String,
        body: ByteArray
    ): IMRpcServiceImpl.LwpRequestTracer.LwpRequestCallback? {
        // 分析日志
        if (!DinggovAppContext.isDebug()) return null
        // Setting dataType to 1 makes parseBody log the body as UTF-8 text instead of decoding it.
        val params = RequestParams()
        params.dataType = 1
        return createTracerCallback(url, body, params)
    }
}
