package com.alibaba.dingtalk.runtimebase.plugin.isolate

import com.alibaba.dingtalk.runtimebase.Callback
import com.alibaba.fastjson.JSONArray

/**
 * Handle to one loaded plugin, named by pluginId; call dispose when it is no longer used.
 */
interface IPluginContext {

    val pluginId: String

    /**
     * call plugin api
     * @param api plugin method name
     * @param args method args
     * @param callback result callback
     */
    fun callApi(api: String, args: JSONArray, callback: Callback<Any>)

    fun dispose()
}
