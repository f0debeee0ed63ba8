/*
 * Routes JS API calls from a web page to an extension JS bridge service and sends its answers back
 * to the page's callback. `onInit` builds the bridge and registers an activity-start listener, and
 * `onRelease` destroys the bridge. `process` must run after `onInit`, because until then it
 * returns false. Three reserved API names name their target API inside the request params, and
 * every other name is passed on as the target itself. Bridge results come back through
 * `JsCallbackWrapper`, which turns them into success or error calls on `JsApiCallBack`.
 */
package com.alibaba.taurus.web.core.exclusive

import android.content.Context

import com.alibaba.android.dingtalk.extension.js.JsCallback
import com.alibaba.android.dingtalk.extension.js.JsRequest
import com.alibaba.android.dingtalk.extension.js.JsResult
import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin
import com.alibaba.android.dingtalk.extension.slot.ExtensionJsBridgeService
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.TaurusJsApiService
import com.alibaba.taurus.web.model.WebLogger
import com.alibaba.taurus.web.service.TaurusOnH5ActivityResult
import com.alibaba.taurus.web.service.WebService
import com.google.gson.JsonObject

import java.util.UUID

import org.json.JSONObject

class ExternalJsApiService : TaurusJsApiService() {

    /**
     * Null until `onInit` runs. While null, `process` refuses every call and `getApiNameList`
     * lists only the three reserved names.
     */
    private var bridgeService: ExtensionJsBridgeService? = null

    /**
     * Each time the bridge starts an activity for result, this replaces WebService's
     * activity-result listener with one that passes results back to `bridgeService`. The incoming
     * requestCode is only logged.
     */
    private var startActivityListener = JsServicePlugin.OnStartActivityListener { requestCode ->
        WebLogger.warn(TAG, "invoke startActivityForResult. requestCode is $requestCode")
        val onH5ActivityResult = TaurusOnH5ActivityResult { _requestCode, resultCode, data ->
            WebLogger.warn(TAG, "OnH5ActivityResult.onGetResult(), requestCode=$_requestCode, resultCode=$resultCode")
            bridgeService?.onActivityResult(_requestCode, resultCode, data)
        }
        BundlePlatform.getService(WebService::class.java)?.setActivityResultListener(onH5ActivityResult)
    }

    override fun onInit() {
        bridgeService = ExtensionJsBridgeService.buildInstance()
        bridgeService?.setOnStartActivityListener(startActivityListener)
    }

    override fun process(apiName: String?, context: JsApiContext?, callBack: JsApiCallBack?): Boolean {
        // The activity is required because both request builders cast it to `Context`. Returning
        // false tells the caller the API was not handled.
        if (apiName != null && bridgeService != null && context != null && context.activity != null) {
            val requestId = UUID.randomUUID().toString()
            when (apiName) {
                // For the reserved names, the target API is read from `params["api"]` rather than
                // from `apiName`.
                ApiName.INVOKE -> {
                    val request = buildContextRequest(context)
                    val callBackWrapper = JsCallbackWrapper(callBack)
                    bridgeService?.invokeApi(request, callBackWrapper)
                    return true
                }
                ApiName.SUBSCRIBE -> {
                    val request = buildContextRequest(context)
                    val callBackWrapper = JsCallbackWrapper(callBack)
                    bridgeService?.subscribe(request, callBackWrapper)
                    return true
                }
                // Unsubscribe takes no callback, so the page's `callBack` is never invoked for
                // this name.
                ApiName.UNSUBSCRIBE -> {
                    val request = buildContextRequest(context)
                    bridgeService?.unsubscribe(request)
                    return true
                }
                else -> {
                    val request = buildApiRequest(apiName, context)
                    val callBackWrapper = JsCallbackWrapper(callBack)
                    bridgeService?.invokeApi(request, callBackWrapper)
                    return true
                }
            }
        } else {
            WebLogger.verbose(TAG, "$apiName invoke fail, service == null is ${bridgeService == null}, context == null is ${context == null}, callBack == null is ${(context?.activity == null)}, ")
            return false
        }
    }

    /**
     * The reserved names are always listed first. The bridge's own supported APIs are added only
     * once `onInit` has created it.
     */
    override fun getApiNameList(): List<String> = arrayListOf(ApiName.INVOKE, ApiName.SUBSCRIBE, ApiName.UNSUBSCRIBE).also {
        val supportList = bridgeService?.supportApiList
        if (supportList != null) {
            it.addAll(supportList)
        }
    }

    override fun onRelease() {
        bridgeService?.onDestroy()
    }

    /**
     * Copies the nested `params` object and adds `api` and `app_id`. For example, apiName "foo"
     * with params {"appId":"a1","params":{"x":1}} gives {"x":1,"api":"foo","app_id":"a1"}. A
     * missing appId becomes an empty string.
     */
    private fun buildApiRequest(apiName: String, context: JsApiContext): JsRequest {
        val ctx = context.activity as Context
        val innerParams = if (context.params == null) {
            JSONObject()
        } else {
            val params = context.params.getJSONObject("params") ?: JsonObject()
            JSONObject(params.toString())
        }

        val appId = context.params?.getString("appId") ?: ""
        innerParams.put("api", apiName)
        innerParams.put("app_id", appId)

        return JsRequest(ctx, innerParams).also {
            it.context = context.activity as Context
        }
    }

    /**
     * Same as `buildApiRequest`, except the API name comes from `params["api"]`. For example,
     * {"api":"getX","appId":"a1","params":{"k":"v"}} gives {"k":"v","api":"getX","app_id":"a1"}.
     * If the context has no params, the request carries null JSON.
     */
    private fun buildContextRequest(context: JsApiContext): JsRequest {
        val ctx = context.activity as Context
        val jsonObject = if (context.params == null) {
            null
        } else {
            val innerApi = context.params.getString("api")
            val appId = context.params.getString("appId") ?: ""
            val params = context.params.getJSONObject("params") ?: JsonObject()
            JSONObject(params.toString()).put("api", innerApi).put("app_id", appId)
        }

        return JsRequest(ctx, jsonObject).also {
            it.context = context.activity as Context
        }
    }

    private class ApiName {
        companion object {
            const val SUBSCRIBE = "exclusiveSubscribe"
            const val UNSUBSCRIBE = "exclusiveUnsubscribe"
            const val INVOKE = "exclusiveInvoke"
        }
    }

    private class JsCallbackWrapper(private val callBack: JsApiCallBack?) : JsCallback {

        /**
         * A success without data sends an empty string, not an empty object. An error without data
         * goes to `onError`, and an error with data goes to `onErrorWithData`. The error code is
         * passed as a string.
         */
        override fun onResult(success: Boolean, jsResult: JsResult) {
            if (success) {
                val realData = if (jsResult.data == null) {
                    ""
                } else {
                    JSON.parseObject(jsResult.data.toString())
                }
                callBack?.onSuccessObject(realData)
            } else {
                val code = "${jsResult.errCode}"
                val data = jsResult.data
                val msg = jsResult.errMsg
                if (data == null) {
                    callBack?.onError(code, msg)
                } else {
                    val realData = JSON.parseObject(data.toString())
                    callBack?.onErrorWithData(code, msg, realData)
                }
            }
        }
    }

    companion object {
        private const val TAG = "ExternalJsApiService"
    }
}
