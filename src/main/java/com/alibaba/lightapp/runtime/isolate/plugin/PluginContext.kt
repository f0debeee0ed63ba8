/*
 * Loads a plugin's worker script and runs it in its own JS context, created on the isolate's
 * engine and seeded with globals copied from the isolate's main context. Download results and API
 * calls are posted to the isolate's JSI thread, so all JS work runs there. The atomic flag marks a
 * finished setup and is also the lock shared by init and dispose. callApi forwards only once that
 * flag is set, and dispose clears it so a later innerInit builds a fresh context. Each failure
 * path reports to the callback and to traceAndCallback.
 */
package com.alibaba.lightapp.runtime.isolate.plugin

import com.alibaba.dingtalk.runtimebase.Callback
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.IPluginContext
import com.alibaba.dingtalk.runtimebase.plugin.isolate.IPluginIsolate
import com.alibaba.fastjson.JSONArray
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.JSArray
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSVoid
import com.alibaba.lightapp.runtime.isolate.plugin.download.PIDownloadManager
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import java.util.concurrent.atomic.AtomicBoolean

class PluginContext(
    override val pluginId: String,
    private val pluginIsolate: PluginIsolate,
    private val errorListener: IPluginIsolate.ErrorListener? = null
) : IPluginContext {

    private var jsContext: JSContext? = null
    /**
     * Set true only after the worker script ran without an exception; also used as the monitor
     * object that keeps setup and teardown from interleaving.
     */
    private val sJSEngineInitialized = AtomicBoolean(false)

    /**
     * Safe to call again: when the flag is already set the callback just gets onSuccess without
     * re-running anything.
     */
    internal fun innerInit(callback: Callback<Void?>?) {


        // The download result may arrive on any thread, so everything below is re-posted to the
        // JSI thread before touching JS objects.
        PIDownloadManager.getPluginJs(pluginId, object : ResultCallback<String> {
                override fun onResult(js: String?) {
                    pluginIsolate.postInJSIThread {
                        synchronized(sJSEngineInitialized) {
                            if (!sJSEngineInitialized.get()) {
                                if (js.isNullOrEmpty()) {
                                    if (null != callback) {
                                        callback.onException("-1", "get index.worker.js null")
                                    }
                                    traceAndCallback("get index.worker.js null")
                                    return@postInJSIThread
                                }
                                // Object.assign copies later sources over earlier ones, so a
                                // runtime variable such as console from the literal replaces any
                                // same-named key returned by getPluginContext.
                                val injectJs = "Object.assign({}, AFAppX.getPluginContext({pluginId: '${pluginId}'}),$RUNTIME_VARS)"
                                // Evaluated in the isolate's main context; the resulting handle
                                // belongs to that context and is read through it below.
                                val value = pluginIsolate.mJsContext?.executeJS(injectJs, "app-plugin-${pluginId}.js")
                                val afappxObject = value as? JSObject
                                // The partial result handle is freed before the error is reported,
                                // so no handle is left behind on this path.
                                if (pluginIsolate.mJsContext?.hasException() == true) {
                                    afappxObject?.delete()
                                    val exception = pluginIsolate.mJsContext?.exception
                                    val errorMsg = exception?.toString(pluginIsolate.mJsContext)
                                    if (null != callback) {
                                        callback.onException("-1", errorMsg.orEmpty())
                                    }
                                    traceAndCallback("inject RUNTIME_VARS exception $errorMsg")
                                    if (null != exception) {
                                        exception.delete()
                                    }
                                    return@postInJSIThread
                                }
                                val mJsEngine = pluginIsolate.mJsContext?.jsEngine
                                // The context name is the prefix plus the id, e.g. plugin "abc"
                                // gives "APP-Plugin-JSContext-abc".
                                jsContext = if (pluginIsolate.mJsContext != null && mJsEngine != null) {
                                    mJsEngine.createContext(APP_PLUGIN_CONTEXT + pluginId)
                                } else {
                                    null
                                }
                                var globalObj = jsContext?.globalObject();
                                // Lets worker-style code that refers to self reach the plugin
                                // context's global object.
                                globalObj?.set(jsContext, "self", globalObj)
                                // workers类限制
                                globalObj?.set(jsContext, "AlipayTimersExecution", JSVoid())
                                // Runs before the copy loop, so nativeLog is gone from the new
                                // global before the plugin script executes.
                                removeObj(jsContext)
                                if (jsContext != null && globalObj != null) {
                                    // Property names and values are read through the main context
                                    // and written through the plugin context; every key and value
                                    // handle is deleted as soon as it has been copied.
                                    var keys: JSArray? = afappxObject?.getOwnPropertyNames(pluginIsolate.mJsContext)
                                    if (null != keys) {
                                        for (i in 0 until keys.length(pluginIsolate.mJsContext)) {
                                            var key = keys.get(pluginIsolate.mJsContext, i)
                                            var value1 = afappxObject?.get(pluginIsolate.mJsContext, key)
                                            globalObj?.set(jsContext, key, value1)
                                            if (value1 != null) {
                                                value1?.delete()
                                            }
                                            if (key != null) {
                                                key.delete()
                                            }
                                        }
                                    }
                                    if (keys != null) {
                                        keys?.delete()
                                    }
                                    // Only local handles are freed here; the copied properties
                                    // stay on the plugin context's global.
                                    globalObj?.delete()

                                    afappxObject?.delete()

                                    // Runs the downloaded script, named
                                    // "<pluginId>/index.worker.js" in traces, with the copied
                                    // globals in scope.
                                    jsContext?.executeJS(js, "${pluginId}/index.worker.js")
                                    //检测插件脚本执行是否有异常
                                    if (jsContext?.hasException() == true) {
                                        val exception = jsContext?.exception
                                        val errorMsg = exception?.toString(jsContext)
                                        if (null != callback) {
                                            callback.onException("-1", errorMsg.orEmpty())
                                        }
                                        traceAndCallback("invoke index.worker.js exception $errorMsg")
                                        if (null != exception) {
                                            exception.delete()
                                        }
                                        return@postInJSIThread
                                    }
                                    // The only place the flag becomes true, after every earlier
                                    // step succeeded.
                                    sJSEngineInitialized.set(true)
                                    if (null != callback) {
                                        callback.onSuccess(null)
                                    }
                                } else {
                                    if (null != callback) {
                                        callback.onException("-1", "create plugin context fail")
                                    }
                                    traceAndCallback("create plugin context fail")
                                }
                            } else if (null != callback) {
                                // Already initialized: success is reported without running the
                                // script again.
                                callback.onSuccess(null)
                            }
                        }
                    }
                }
        })

    }

    /**
     * Runs on the JSI thread, so a call queued before initialization finishes is rejected with
     * "pluginContext not init" rather than waiting.
     */
    override fun callApi(api: String, args: JSONArray, callback: Callback<Any>) {
        pluginIsolate.postInJSIThread {
            if (sJSEngineInitialized.get()) {
                pluginIsolate.callApi(pluginId, api, args, callback)
            } else if (null != callback) {
                callback.onException("-1", "pluginContext not init")
            }
        }
    }

    /**
     * Clearing the flag under the same lock means a following innerInit creates a new context
     * instead of reusing the disposed one.
     */
    override fun dispose() {
        pluginIsolate.postInJSIThread {
            synchronized(sJSEngineInitialized) {
                jsContext?.dispose()
                sJSEngineInitialized.set(false)
            }
        }
    }

    /**
     * 删除全局对象
     */
    private fun removeObj(jsContext: JSContext?) {
        // Takes its own handle to the global object and deletes it afterwards, independent of the
        // handle held by innerInit.
        var globalObject = jsContext?.globalObject()
        if (null != globalObject) {
            globalObject.remove(jsContext, "nativeLog")
        }
        if (null != globalObject) {
            globalObject.delete()
        }
    }

    /**
     * Every failure goes to the trace log and to the optional error listener, always with code
     * "-1".
     */
    private fun traceAndCallback(msg: String){
        MiniLogger.tracePI(TAG, msg)
        errorListener?.onError(pluginId, "-1", msg)
    }

    companion object {
        private const val TAG = "PluginContext"

        /**
         * A JS object literal in shorthand form: each name is resolved in the isolate's main
         * context when the inject expression is evaluated.
         */
        private const val RUNTIME_VARS = "{console,performance,setTimeout,setInterval,clearTimeout,clearInterval,navigator}"

        /**
         * 插件 context 名称前缀
         */
        private const val APP_PLUGIN_CONTEXT = "APP-Plugin-JSContext-"
    }
}
