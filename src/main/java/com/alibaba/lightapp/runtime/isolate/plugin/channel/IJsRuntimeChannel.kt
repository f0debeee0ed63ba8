/*
 * Contract for a native-to-script runtime channel: init prepares it, callApi invokes a plugin API
 * with an optional result callback, and the handle methods receive results and script errors.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.channel

import com.alibaba.dingtalk.runtimebase.Callback
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

interface IJsRuntimeChannel {

    fun init(callback: Callback<Void?>? = null)

    fun callApi(
        pluginId: String,
        api: String,
        args: JSONArray?,
        callback: Callback<Any>?
    )

    fun handleApiCallback(joMessage: JSONObject)

    fun handleJsErrorCallback(joMessage: JSONObject)

    fun dispose()
}
