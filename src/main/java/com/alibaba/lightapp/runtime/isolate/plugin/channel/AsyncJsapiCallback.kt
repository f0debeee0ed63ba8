package com.alibaba.lightapp.runtime.isolate.plugin.channel

import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil

/**
 * 异步jsapi调用回调
 */
class AsyncJsapiCallback(
    private val mBridgeJsiController: IAlipayChannel
) : JSCallback() {

    companion object {
        private const val TAG = "WidgetAsyncJSCallback"
    }

    override fun onCallFunction(args: Arguments): JSValue? {
        return try {
            if (args.context.isDisposed) {
                return null
            }

            // The third argument's handle is kept so it can be deleted once the request has been
            // handed to the channel, or has failed.
            val res = args[2]
            try {
                val jo = MiniDXWidgetUtil.fromJsApiArgs(args)

                mBridgeJsiController.handleAsyncJsapiRequest(jo)
            } finally {
                res.delete()
            }
            null
        } catch (e: Throwable) {
            // Failures are only logged, and the JS caller receives null.
            MiniLogger.tracePI(TAG, "[ERROR]: onCallFunction error: ", e)
            null
        }
    }

}
