/*
 * Contract for a channel that takes jsapi requests from script, synchronous ones as a URL and
 * asynchronous ones as JSON, and sends JSON to the bridge; init takes an optional completion
 * callback.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.channel

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback
import com.alibaba.dingtalk.runtimebase.Callback
import com.alibaba.fastjson.JSONObject

interface IAlipayChannel {
    var mIsFirstJsApi: Boolean

    fun init(callback: Callback<Void?>? = null)

    /**
     * 处理同步的jsapi请求
     */
    fun handleSyncJsapiRequest(url: String)

    /**
     * 处理异步的jsapi请求
     */
    fun handleAsyncJsapiRequest(joMessage: JSONObject)

    fun sendJsonToBridge(jsonObject: JSONObject?, callBack: SendToWorkerCallback? = null)

    /**
     * 释放
     */
    fun dispose()

}
