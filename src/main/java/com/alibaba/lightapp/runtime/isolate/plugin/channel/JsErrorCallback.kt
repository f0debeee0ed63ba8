/*
 * Receives script error reports through a native function, converts the first argument to a
 * JSONObject and passes it to IJsRuntimeChannel.handleJsErrorCallback. Calls on a disposed context
 * are ignored, and conversion failures are only logged.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.channel

import com.alibaba.fastjson.JSONObject
import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil

class JsErrorCallback(
    private val channel: IJsRuntimeChannel
) : JSCallback() {

    companion object {
        private const val TAG = "JsErrorCallback"
    }

    override fun onCallFunction(args: Arguments): JSValue? {
        return try {
            if (args.context.isDisposed) {
                return null
            }

            val jo = args.fromCallApiArgs()
            channel.handleJsErrorCallback(jo)
            null
        } catch (e: Throwable) {
            MiniLogger.tracePI(TAG, "[ERROR]: onCallFunction error: ", e)
            null
        }
    }
}

/**
 * Falls back to an empty JSONObject when the first argument is missing or converts to null, and
 * deletes the argument handle after conversion whether it succeeds or throws.
 */
private fun Arguments.fromCallApiArgs(): JSONObject {
    return get(0)?.let { res ->
        try {
            MiniDXWidgetUtil.fromV8Object(res, context) ?: JSONObject()
        } finally {
            res.delete()
        }
    } ?: JSONObject()
}
