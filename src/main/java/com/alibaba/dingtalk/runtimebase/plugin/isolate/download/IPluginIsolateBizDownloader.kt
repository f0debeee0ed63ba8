/*
 * Fetches a plugin's JavaScript by id; callback result may be null.
 */
package com.alibaba.dingtalk.runtimebase.plugin.isolate.download

import com.alibaba.dingtalk.runtimebase.ResultCallback

interface IPluginIsolateBizDownloader {

    fun getPluginJs(pluginId: String, callback: ResultCallback<String>)
}
