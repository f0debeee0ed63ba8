/*
 * Receives results that script code passes to a native function and forwards them as JSON to an
 * IJsRuntimeChannel. Calls on a disposed context are ignored. Otherwise the first argument is
 * converted with circular references excluded and handed to handleApiCallback. Any failure is
 * logged and also reported through handleJsErrorCallback with errorCode 2.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.channel

import com.alibaba.fastjson.JSONObject
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSNumber
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil

/**
 * 异步接口回调
 */
class AsyncApiCallback(
    private val channel: IJsRuntimeChannel
) : JSCallback() {

    companion object {
        private const val TAG = "AsyncApiCallback"
    }

    override fun onCallFunction(args: Arguments): JSValue? {
        return try {
            if (args.context.isDisposed) {
                return null
            }

            val jo = args.fromCallApiArgs()
            channel.handleApiCallback(jo)
            null
        } catch (e: Throwable) {
            MiniLogger.tracePI(TAG, "[ERROR]: onCallFunction error: ", e)
            // Every failure reaches the channel's error path, not only the cyclic case handled
            // below.
            channel.handleJsErrorCallback(JSONObject().apply {
                put("errorCode", 2)
                put("errorMsg", e.message)
            })
            // 循环引用的参数无法转换，把错误直接返回给 js
            if (e.message?.contains("cyclic structure") == true) {
                return JSObject(args.context).apply {
                    set(args.context, JSString("errorCode"), JSNumber(2))
                    set(args.context, JSString("errorMessage"), JSString(e.message))
                }
            }
            null
        }
    }
}

private fun Arguments.fromCallApiArgs(): JSONObject {
    return get(0)?.let { res ->
        try {
            // The cast fails for any result that is not a JSONObject, and that exception lands in
            // onCallFunction's catch; the finally still deletes the argument handle.
            MiniDXWidgetUtil.fromV8ExcludeCircle(res, context) as JSONObject
        } finally {
            res.delete()
        }
    } ?: JSONObject()
}
