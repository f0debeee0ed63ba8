/*
 * Creates plugin contexts asynchronously by plugin id; ErrorListener receives failures whose
 * plugin id may be null.
 */
package com.alibaba.dingtalk.runtimebase.plugin.isolate

import com.alibaba.dingtalk.runtimebase.Callback

interface IPluginIsolate {

    fun createPluginContext(pluginId: String, callback: Callback<IPluginContext>)

    fun dispose()

    interface ErrorListener {

        fun onError(pluginId: String?, code: String, reason: String)
    }
}
