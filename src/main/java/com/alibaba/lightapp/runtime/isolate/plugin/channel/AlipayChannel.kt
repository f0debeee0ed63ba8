/*
 * Connects a JSI JavaScript context that runs a downloaded bridge script to native JSAPI calls,
 * and carries the results back into that script. `init` installs a native `__nativeFlushQueue__`
 * function, runs the script and caches its `AlipayJSBridge` object and `_invokeJS` function.
 * Requests from script arrive either synchronously as a URL or asynchronously as JSON, and both go
 * through `handleMsgFromJs`. That method runs a fresh `MockPluginJsapiCaller` on the main or async
 * handler and wraps the outcome with `buildResult`. Sync results are executed as
 * `callbackId(result)` script. Async results travel `sendJsonToBridge` → `doSendJsonToWorker` →
 * `doSendMessageToWorker`, which calls `_invokeJS` on the JSI thread.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.channel

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse
import com.alibaba.ariver.kernel.common.utils.JSONUtils
import com.alibaba.dingtalk.runtimebase.Callback
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.IPluginIsolate
import com.alibaba.fastjson.JSONObject
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.js.JSBoolean
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.lightapp.runtime.MockPluginJsapiCaller
import com.alibaba.lightapp.runtime.RuntimeUtil
import com.alibaba.lightapp.runtime.ariver.legacy.nx.WorkerApiConfig
import com.alibaba.lightapp.runtime.isolate.jsi.ThreadHelper
import com.alibaba.lightapp.runtime.isolate.plugin.download.PIDownloadManager
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil
import com.alipay.mobile.h5container.api.H5EventDispatchHandler
import com.alipay.mobile.nebula.util.H5Utils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * `mJsContext` is the context every script and value here belongs to, and `threadHelper` moves
 * work onto the JSI thread. `errorListener` receives each traced error, always with code "-1".
 */
class AlipayChannel(private val mJsContext: JSContext, private var threadHelper: ThreadHelper, private val errorListener: IPluginIsolate.ErrorListener? = null) : IAlipayChannel {

    /**
     * Bridge object read from the global scope after the script runs, and used as `this` when
     * calling `_invokeJS`. It is null before a successful `init` and after `dispose`.
     */
    var mJsBridgeObj: JSObject? = null
    /**
     * Cached `_invokeJS` function. While it is null, `doSendMessageToWorker` gets a null result
     * and reports `prevented` as false.
     */
    private var mInvokeJSFunc :JSFunction? = null
    /**
     * Read and written only inside JSI-thread tasks, so a repeated download callback does not run
     * the script twice. `dispose` clears it so `init` can run again.
     */
    private var hasInit = false

    /**
     * Released in `dispose` if set; each JSAPI call in `handleMsgFromJs` uses its own caller
     * instead.
     */
    private var mJsapiCaller: MockPluginJsapiCaller? = null
    /**
     * Main-looper handler, created lazily by `getHandler`.
     */
    private var mUiHandler: Handler? = null

    override var mIsFirstJsApi = true

    /**
     * Downloads the bridge script, then does all setup on the JSI thread. The callback receives
     * exactly one of `onSuccess(null)` or `onException("-1", message)`, except when `hasInit` is
     * already true, where nothing is reported.
     */
    override fun init(callback: Callback<Void?>?) {
        PIDownloadManager.downloadBridgeJs( object : ResultCallback<String> {
            override fun onResult(jsContent: String?) {
                threadHelper.postInJSIThread {
                    if(!hasInit) {
                        try {
                            // An empty or failed download leaves `hasInit` false, so a later
                            // `init` can try again.
                            if (jsContent.isNullOrEmpty()) {
                                callback?.onException("-1", "runtime js file download fail")
                                return@postInJSIThread
                            }
                            if (!mJsContext.isDisposed) {
                                val globalObj = mJsContext.globalObject()
                                // Aliases the global object as `self`, so script written for a
                                // worker scope can refer to `self`.
                                globalObj?.set(mJsContext, "self", globalObj)

                                //set native flushQueue function
                                val flushQueueFunc = JSFunction(mJsContext, AsyncJsapiCallback(this@AlipayChannel), "__nativeFlushQueue__")
                                // The global property keeps the native function reachable from
                                // script. Deleting the Java wrapper afterwards only releases this
                                // side's handle.
                                globalObj?.set(mJsContext, "__nativeFlushQueue__", flushQueueFunc)
                                flushQueueFunc.delete()

                                // The URL is only the script's name for stack traces; nothing is
                                // fetched from it.
                                mJsContext.executeJS(jsContent, "https://v8.worker.js")
                                // If the script defines no `AlipayJSBridge`, the cast on the next
                                // line throws. The catch below then reports the exception and
                                // `hasInit` stays false.
                                mJsBridgeObj = globalObj?.get(mJsContext, "AlipayJSBridge") as JSObject?
                                mInvokeJSFunc = mJsBridgeObj?.get(mJsContext, "_invokeJS") as JSObject as JSFunction

                                // Releases the local global-object handle once the needed
                                // properties are cached.
                                globalObj?.delete()
                                hasInit = true
                                callback?.onSuccess(null)
                            }else{
                                callback?.onException("-1", "jsContext is disposed")
                            }
                        } catch (e: Exception) {
                            // Any failure during setup is logged and passed to the callback with
                            // the exception message, or an empty string if there is none.
                            MiniLogger.tracePI(TAG, "[ERROR]: onCreate error! $e");
                            callback?.onException("-1", e.message.orEmpty())
                        }
                    }
                }
            }
        })
    }

    /**
     * Blocks the calling thread for up to 2 s while the JSAPI runs on another handler. It then
     * executes `callbackId(json)` directly in the context on the calling thread, not through
     * `threadHelper`. Example: data `{"action":"a","callback":"cb1"}` with result
     * `{"success":true,...}` runs `cb1({"success":true,...})`.
     */
    override fun handleSyncJsapiRequest(url: String) {
        val uri = Uri.parse(url)
        if (mIsFirstJsApi) {
            mIsFirstJsApi = false
        }
        val actionBridge = "data"
        // The whole request is JSON in the `data` query parameter.
        val data = uri.getQueryParameter(actionBridge)
        MiniLogger.tracePI(TAG, "handleSyncJsapiRequest data $data")
        val jsapiRequest = JSONUtils.parseObject(data)
        if (jsapiRequest != null && !jsapiRequest.isEmpty()) {
            val action = JSONUtils.getString(jsapiRequest, "action")
            val callbackId = JSONUtils.getString(jsapiRequest, "callback")
            if (!TextUtils.isEmpty(callbackId)) {
                // Actions without sync permission are only traced with error 1000007; nothing is
                // executed in the script for them.
                if (MiniAppUtil.hasSyncApiPermission(action)) {
                    // Released in the callback's `finally`, so a serialization failure still frees
                    // the waiting thread.
                    val countDownLatch = CountDownLatch(1)
                    val result = StringBuilder()
                    result.append(callbackId)
                    result.append("(")
                    handleMsgFromJs(action, jsapiRequest, 0, object : SendToWorkerCallback {
                        private val time = System.currentTimeMillis()
                        override fun onCallBack(param: JSONObject) {
                            try {
                                val costTime = System.currentTimeMillis() - time
                                MiniLogger.tracePI(TAG,
                                    "tinyAppTimeCostLog:$action onReceiveJsapiResult cost $costTime")
                                val sendMsg = param.toJSONString()
                                // Log lines are capped. For example, a 500-character result logs
                                // its first 200 characters followed by "..".
                                val newSendMsg = if (sendMsg.length > 200) "sync action $action sendMsg ${sendMsg.substring(0,200)}.." else "sync action $action sendMsg $sendMsg"
                                MiniLogger.tracePI(TAG, newSendMsg)
                                result.append(sendMsg)
                            } catch (e: Exception) {
                                val errorMsg = "[ERROR]: sync failed to get byte array " + e.message
                                traceAndCallback(errorMsg)
                            } finally {
                                countDownLatch.countDown()
                            }
                        }
                    })
                    try {
                        // The timeout result is not examined. On a timeout the closing parenthesis
                        // is still appended, so the script runs `cb1()` with no argument.
                        countDownLatch.await(2000L, TimeUnit.MILLISECONDS)
                    } catch (e: InterruptedException) {
                        traceAndCallback("[ERROR]: sync lock await error!")
                    }
                    result.append(")")
                    mJsContext.executeJS(result.toString(), null)
                } else {
                    val errObj = JSONObject()
                    errObj.put("error", 1000007)
                    errObj.put("message", "SYNC_CALL_NO_PERMISSION")
                    traceAndCallback("[ERROR]: handleSyncJsapiRequest: " + errObj.toJSONString())
                }
            } else {
                // A sync call without a callback id cannot be answered, so it is only traced with
                // error 1000008.
                MiniLogger.tracePI(TAG, "action : ${action}is sync js call but without callback, caution!!! shouldn't be here!!!!")
                val errObj = JSONObject()
                errObj.put("error", 1000008)
                errObj.put("message", "SYNC_CALL_NO_CALLBACK_ID")
                traceAndCallback("[ERROR]: handleSyncJsapiRequest: " + errObj.toJSONString())
            }
        } else {
            traceAndCallback("handleSyncJsapiRequest illegal data : null")
        }
    }
    //异步的JsApi的请求调用
    override fun handleAsyncJsapiRequest(joMessage: JSONObject) {
        // Empty messages, a missing `handlerName` and a missing `callbackId` are each traced and
        // dropped without a reply.
        if(joMessage.isEmpty()) {
            traceAndCallback("[ERROR]: invalid param, handleAsyncJsapiRequest")
            return
        }
        val action = joMessage.getString("handlerName")
        if (TextUtils.isEmpty(action)) {
            traceAndCallback("[ERROR]: invalid param, handleAsyncJsapiRequest action = null")
            return
        }

        MiniLogger.tracePI(TAG, "handleAsyncJsapiRequest $action")
        // `postMessage` gets no handling or reply here.
        if (TextUtils.equals("postMessage", action)) {
            return
        }
        val callbackId = joMessage.getString("callbackId")
        if (TextUtils.isEmpty(callbackId)) {
            MiniLogger.tracePI(TAG, "[ERROR]: invalid callbackId : $joMessage")
            val errObj = JSONObject()
            errObj.put("error", 1000009)
            errObj.put("message", "ASYNC_CALL_NO_CALLBACK_ID")
            traceAndCallback("ASYNC_CALL_NO_CALLBACK_ID")
            return
        }
        handleMsgFromJs(action, joMessage, 1, object : SendToWorkerCallback {
            override fun onCallBack(param: JSONObject?) {
                // The reply has the shape `{responseId, responseData, keepCallback?}` and is sent
                // through `sendJsonToBridge` with no completion callback.
                val responseData = JSONObject()
                responseData.put("responseId", callbackId)
                responseData.put("responseData", param)
                //pCallback有可能需要多次回调，保持pCallback, 等待后续回调
                if (param != null && param.containsKey("_keepcb_")) {
                    // The marker is taken out of the payload before it reaches script, and its
                    // meaning moves to the `keepCallback` flag.
                    param.remove("_keepcb_")
                    responseData.put("keepCallback", true);
                }
                sendJsonToBridge(responseData, null)
            }
        })
    }


    /**
     * The copy is made inside the posted task, so the caller's object is read when the task runs
     * on the JSI thread, not at call time.
     */
    override fun sendJsonToBridge(jsonObject: JSONObject?, callBack: SendToWorkerCallback?) {
        threadHelper.postInJSIThread {
            val copiedJSONObject = MiniDXWidgetUtil.copyJSONObject(jsonObject)
            doSendJsonToWorker(copiedJSONObject, mJsContext, callBack)
        }
    }

    /**
     * Runs on the JSI thread so it is ordered after earlier posted sends. Sends posted later find
     * `mInvokeJSFunc` null.
     */
    override fun dispose() {
        threadHelper.postInJSIThread {
            mJsapiCaller?.onDestroy()
            mInvokeJSFunc?.delete()
            mJsBridgeObj?.delete()
            mInvokeJSFunc = null
            mJsBridgeObj = null

            hasInit = false;
        }
    }

    /**
     * Rejects a missing or disposed context and a null or empty object, reporting through both the
     * callback and `errorListener`. Otherwise it converts the object to a V8 value, falling back
     * to its JSON string if conversion throws.
     */
    private fun doSendJsonToWorker(jsonObject: JSONObject?, jsContext:JSContext?, callBack: SendToWorkerCallback?) {
        if(jsContext == null || jsContext.isDisposed || jsonObject == null || jsonObject.isEmpty()) {
            val title = "doSendJsonToWorker: JSON isNull=${jsonObject == null || jsonObject.isEmpty()}, ${jsContext?.title} isDisposed=${jsContext?.isDisposed}"
            sendErrorCallBack(title, callBack)
            errorListener?.onError(null, "-1", title)
        } else {
            var message:JSValue ? = null
            try {
                var jsValue: Any? = null
                try {
                    val v8JsonObject = MiniDXWidgetUtil.toV8(jsContext, jsonObject)
                    message = v8JsonObject
                    jsValue =v8JsonObject
                } catch (e: Throwable) {
                    val title = "[ERROR]: serialize error! " + e.message
                    traceAndCallback(title)
                }
                // Either the V8 object or the JSON text is passed on; `doSendMessageToWorker`
                // wraps text in a `JSString`.
                doSendMessageToWorker(jsValue ?: jsonObject.toJSONString(), jsContext, callBack)
            } catch (e: Throwable) {
                val title = "[ERROR]: Caught exception when doSendJsonToWorker: " + e.message
                traceAndCallback(title)
            } finally {
                message?.delete()
            }
        }
    }

    /**
     * Calls `_invokeJS(message)` on the bridge object. The callback, if given, always receives
     * `{result, prevented}`, even after an exception.
     */
    private fun doSendMessageToWorker(message: Any?, jsContext:JSContext?, callBack: SendToWorkerCallback?) {
        if(jsContext == null || jsContext.isDisposed) {
            val title = "doSendMessageToWorker: message isNull=${message == null}, ${jsContext?.title} isDisposed=${jsContext?.isDisposed}"
            sendErrorCallBack(title, callBack)
            errorListener?.onError(null, "-1", title)
        } else {
            var jsConsume = false
            val data = JSONObject()
            val argv: Array<JSValue?> = arrayOfNulls(1)
            // Only `String` and `JSValue` are passed; any other type leaves the single argument
            // slot null.
            if (message is String) {
                argv[0] = JSString(message)
            } else if (message is JSValue) {
                argv[0] = message
            }
            try {
                var result:JSValue? = null
                try {
                    result = mInvokeJSFunc?.call(jsContext, mJsBridgeObj, *argv)
                    // `prevented` is true only when the script returns the boolean `true`; any
                    // other return value counts as false.
                    jsConsume = if (result is JSBoolean) {
                        result.valueOf()
                    } else {
                        false
                    }
                    val resultJson = MiniDXWidgetUtil.fromV8Object(result, jsContext)
                    data.put("result", resultJson)
                    result?.delete()
                } catch (e: Throwable) {
                    traceAndCallback("[ERROR]: doSendMessageToWorker: " + e.message)
                    // On failure the exception message stands in for the converted result.
                    data.put("result", e.message)
                }
            } finally {
                // Frees the argument handles whether or not the call succeeded.
                for (arg in argv) {
                    arg?.delete()
                }
                if (callBack != null) {
                    data.put("prevented", jsConsume)
                    callBack.onCallBack(data)
                }
            }
        }
    }

    /**
     * `isSyncCall` is 0 for URL requests and 1 for JSON requests, and it is only logged. The call
     * target is `serviceName` and `actionName` from `data`, and its arguments are `data.args`.
     */
    private fun handleMsgFromJs(action: String, param: JSONObject, isSyncCall: Int, sendToWorkerCallback: SendToWorkerCallback) {
        MiniLogger.tracePI(TAG, "handleMsgFromJs: $®action, param $param isSyncCall : $isSyncCall")
        val dataObj = JSONUtils.getJSONObject(param, "data", null)
        val argObj = JSONUtils.getJSONObject(dataObj, "args", null)
        // For `ddExec`, the `__appxDomain` carried in `data` is copied into `args` so the called
        // service receives it.
        if ("ddExec" == action) {
            val appxDomain = dataObj.getString("__appxDomain")
            if (!appxDomain.isNullOrEmpty()) {
                argObj.put("__appxDomain", appxDomain)
            }
        }
        val handler = getHandler(action)
        handler.post(Runnable {
            try {
                // If there is no `data` object, the request itself is read for `serviceName` and
                // `actionName`.
                val data = H5Utils.getJSONObject(param, "data", param)
                val serviceName = H5Utils.getString(data, "serviceName")
                val actionName = H5Utils.getString(data, "actionName")
                // A new caller per request, destroyed after either outcome.
                val caller = MockPluginJsapiCaller()
                caller.onCreate()
                caller.call(serviceName, actionName, argObj, object : MockPluginJsapiCaller.ICallback {
                    override fun onSuccess(res: Any?) {
                        val result = buildResult(res, true)
                        sendToWorkerCallback.onCallBack(result)
                        caller.onDestroy()
                    }

                    override fun onFail(errCode: String?, errMsg: String?) {
                        // On failure, `content` carries the JSON text of the error code and
                        // message, with `success` false.
                        val res = JSONObject()
                        res["errorCode"] = errCode
                        res["errorMessage"] = errMsg
                        val result = buildResult(res, false)
                        sendToWorkerCallback.onCallBack(result)
                        val errorMsg = "[ERROR]: call JSAPI onFail: $errMsg"
                        traceAndCallback(errorMsg)
                        caller.onDestroy()
                    }
                })
            } catch (e: Throwable) {
                traceAndCallback("[ERROR]: handleMsgFromJs: $action exception! " + e.message)
                // A throw while starting the call still answers the request, with the standard
                // invalid-parameter response.
                sendToWorkerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get())
            }
        })
    }


    /**
     * Actions in the default async list run on the shared async dispatch handler. Every other
     * action runs on one main-looper handler, created once under the double-checked lock.
     */
    private fun getHandler(apiName: String): Handler {
        val async = WorkerApiConfig.getDefaultAsyncJsApiList().contains(apiName)
        if (async) {
            return H5EventDispatchHandler.getAsyncHandler()
        }
        if (mUiHandler == null) {
            synchronized(this) {
                if (mUiHandler == null) {
                    mUiHandler = Handler(Looper.getMainLooper())
                }
            }
        }
        return mUiHandler!!
    }
    /**
     * Builds `{success, content}` where `content` is always a string. A string that is not JSON is
     * passed through `FastJsonProxy`, keeping the original text if that returns null. Other
     * objects use `toString()`, and null becomes "".
     */
    private fun buildResult(res: Any?, isSuccess: Boolean): JSONObject {
        val result = JSONObject()
        result.put("success", isSuccess)
        var content = if (res is String) {
            var text: String = res
            if (!RuntimeUtil.isJSONString(text)) {
                text = FastJsonProxy.toJsonString(res) ?: text
            }
            text
        } else {
            res?.toString() ?: ""
        }
        result.put("content", content)
        return result
    }
    private fun sendErrorCallBack(errorMessage: String, callBack: SendToWorkerCallback?) {
        val data = JSONObject()
        data["error"] = errorMessage
        // "2" marks an error result for the callback; the message goes under `error`.
        data["result"] = "2"
        MiniLogger.tracePI(TAG, "[ERROR]: $errorMessage")
        if (callBack != null) {
            callBack.onCallBack(data)
        }
    }

    /**
     * Logs the message and reports it to `errorListener` with code "-1"; it does not answer any
     * pending request.
     */
    internal fun traceAndCallback(errorMessage: String) {
        MiniLogger.tracePI(TAG, errorMessage)
        errorListener?.onError(null, "-1", errorMessage)
    }

    companion object {
        private const val TAG = "AlipayChannel"
    }
}
