/*
 * Routes native plugin API calls into a script runtime built from a downloaded runtime script.
 * init downloads the script, installs two native callbacks on the global object, runs the script
 * and caches callApi and callApiSync from the AFAppX object it defines. callApi registers the
 * caller's callback under an id and invokes the cached function. The script sends results back
 * through AsyncApiCallback into handleApiCallback, which looks up that id, and sends errors
 * through JsErrorCallback into handleJsErrorCallback. Work on the context and the callback map is
 * posted to the JSI thread through threadHelper.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.channel

import com.alibaba.dingtalk.runtimebase.Callback
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.IPluginIsolate
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.JSBoolean
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.lightapp.runtime.isolate.jsi.ThreadHelper
import com.alibaba.lightapp.runtime.isolate.plugin.download.PIDownloadManager
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil

class RuntimeChannel(
    private val mJsContext: JSContext,
    private var threadHelper: ThreadHelper,
    private val errorListener: IPluginIsolate.ErrorListener? = null
) : IJsRuntimeChannel {
    companion object {
        const val PLUGIN_ID = "pluginId"
        const val ERROR_CODE = "errorCode"
        const val ERROR_MSG = "errorMsg"
        const val EXTRA = "extra"
        private const val TAG = "RuntimeChannel"
        private const val APPX_JS = "AFAppX.js"
        private const val RETURN_VALUE = "returnValue"
        private const val CALLBACK_ID = "callbackId"
        private const val KEEP_ALIVE = "keepAlive"
        private const val SUCCESS = "success"
    }

    /**
     * Set only after a complete successful init and cleared by dispose; while true, a finished
     * download does nothing, not even calling the init callback.
     */
    private var hasInit = false

    /**
     * Read from AFAppX during init; while null, callApi still stores the callback but invokes
     * nothing.
     */
    private var mCallApiFunc: JSFunction? = null
    private var mCallApiSyncFunc: JSFunction? = null
    // 记录 callApi 的 callback
    // key: callbackId:(api-hashcode)
    // value: callback
    private val mCallbackApiMap: MutableMap<String, Callback<Any>> = mutableMapOf()

    override fun init(callback: Callback<Void?>?) {
        PIDownloadManager.downloadRuntimeJs(object : ResultCallback<String> {
            override fun onResult(data: String?) {
                threadHelper.postInJSIThread {
                    if (!hasInit) {
                        try {
                            // A failed or empty download reports code -1 and leaves hasInit false,
                            // so init can be tried again.
                            if (data.isNullOrEmpty()) {
                                callback?.onException("-1", "runtime js file download fail")
                                return@postInJSIThread
                            }

                            if (!mJsContext.isDisposed) {
                                val global = mJsContext.globalObject()
                                val func =
                                    JSFunction(
                                        mJsContext, AsyncApiCallback(this@RuntimeChannel),
                                        "nativeJSPluginFlushApiCallbackQueue"
                                    )
                                // Script code calls this global to deliver API results; the native
                                // handle is deleted once the function is stored on the global.
                                global?.set(mJsContext,"nativeJSPluginFlushApiCallbackQueue",func)
                                func.delete()

                                val func2 =
                                    JSFunction(
                                        mJsContext, JsErrorCallback(this@RuntimeChannel),
                                        "nativeExceptionHandler"
                                    )
                                global?.set(mJsContext,"nativeExceptionHandler",func2)
                                func2.delete()

                                val optimizedFlag = JSBoolean(true)
                                // Set before the script runs, so code executed while it loads
                                // already sees the flag.
                                global?.set(mJsContext,"useOptimizedMessageChannelForNativePlugin", optimizedFlag)
                                optimizedFlag.delete()
                                mJsContext.executeJS(data, APPX_JS)
                                // If AFAppX or its functions are absent, the as? casts yield null
                                // and init still reports success.
                                val appx = global.get(mJsContext, "AFAppX") as? JSObject
                                mCallApiFunc = appx?.get(mJsContext, "callApi") as? JSFunction
                                mCallApiSyncFunc = appx?.get(mJsContext, "callApiSync") as? JSFunction
                                appx?.delete()
                                global?.delete()

                                hasInit = true
                                callback?.onSuccess(null)
                            } else {
                                callback?.onException("-1", "jsContext is disposed")
                            }
                        } catch (e: Exception) {
                            // Any exception during setup reports code -1 and leaves hasInit false.
                            MiniLogger.tracePI(TAG, "[ERROR]: onCreate error! $e")
                            callback?.onException("-1", e.message.orEmpty())
                        }
                    }
                }
            }
        })
    }

    override fun callApi(
        pluginId: String,
        api: String,
        args: JSONArray?,
        callback: Callback<Any>?
    ) {
        threadHelper.postInJSIThread {
            // Three arguments are passed: a callback id, or an empty string without a callback; a
            // JSON object with pluginId and api; and the converted args, or a null slot when args
            // is null.
            val params: Array<JSValue?> = arrayOfNulls<JSValue>(3)
            if (callback == null) {
                params[0] = JSString("")
            } else {
                // For example, api "getInfo" and hash code 12345 give "getInfo-12345"; registering
                // the same callback object for the same api again replaces the earlier entry.
                val callbackId = "$api-${callback.hashCode()}"
                mCallbackApiMap[callbackId] = callback
                params[0] = JSString(callbackId)
            }
            params[1] = MiniDXWidgetUtil.toV8(mJsContext,JSONObject().apply {
                put(PLUGIN_ID, pluginId)
                put("api", api)
            })
            if (args != null) {
                params[2] = MiniDXWidgetUtil.toV8(mJsContext,args)
            }
            // The call's return handle and every argument handle are deleted after the call.
            mCallApiFunc?.call(mJsContext,null,*params)?.delete()
            params.forEach { it?.delete() }
        }
    }

    override fun handleApiCallback(joMessage: JSONObject) {
        threadHelper.postInJSIThread{
            if (joMessage.isEmpty()) {
                errorListener?.onError(null, "-1", "handleApiCallback message is null")
                return@postInJSIThread
            }

            val callbackId = joMessage.getString(CALLBACK_ID)
            if (callbackId.isNullOrEmpty()) {
                return@postInJSIThread
            }

            // Ids that were never registered, or were already removed after a non-keepAlive
            // result, are dropped silently.
            if (!mCallbackApiMap.containsKey(callbackId)) {
                return@postInJSIThread
            }

            val returnValue = joMessage[RETURN_VALUE]
            val keepAlive = joMessage.getBooleanValue(KEEP_ALIVE)
            if (joMessage.getBooleanValue(SUCCESS)) {
                // A success without returnValue hands on an empty object (Callback takes no null).
                mCallbackApiMap[callbackId]?.onSuccess(returnValue ?: JSONObject())
            } else {
                // A failure takes its code from returnValue.error and its text from
                // returnValue.errorMessage; a non-object returnValue gives "-1" and an empty text,
                // while a missing error field reads as 0.
                val errorMsg = returnValue as? JSONObject
                val error = errorMsg?.getIntValue("error")
                val errorMessage = errorMsg?.getString("errorMessage")
                mCallbackApiMap[callbackId]?.onException(
                    error?.toString() ?: "-1",
                    errorMessage.orEmpty()
                )
            }

            // A missing keepAlive reads as false, so the entry is removed after one delivery
            // unless the script asks to keep it.
            if (!keepAlive) {
                mCallbackApiMap.remove(callbackId)
            }
        }
    }

    override fun handleJsErrorCallback(joMessage: JSONObject) {
        threadHelper.postInJSIThread {
            if (joMessage.isEmpty()) {
                traceAndCallback("handleJsErrorCallback message is null")
                return@postInJSIThread
            }
            // Missing fields appear as null in the text, e.g. errorMsg "x" without extra gives
            // "errorMsg: x, extra: null".
            errorListener?.onError(
                joMessage.getString(PLUGIN_ID),
                joMessage.getString(ERROR_CODE),
                "${ERROR_MSG}: ${joMessage.getString(ERROR_MSG)}, ${EXTRA}: ${
                    joMessage.getString(EXTRA)
                }"
            )
        }
    }

    override fun dispose() {
        // Clears hasInit on the JSI thread, so a later init runs the full setup again.
        threadHelper.postInJSIThread {
            mCallApiFunc?.delete()
            mCallApiSyncFunc?.delete()
            mCallApiFunc = null
            mCallApiSyncFunc = null
            hasInit = false
        }
    }

    private fun traceAndCallback(error: String) {
        MiniLogger.tracePI(TAG, error)
        errorListener?.onError(null, "-1", error)
    }

}
