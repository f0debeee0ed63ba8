/*
 * Supplies the isolate runtime script by reading a fixed bundled file through LightAppUtils. If
 * reading throws, it logs the error and still calls back, passing an empty string, so the callback
 * fires exactly once.
 */
package com.alibaba.taurus.lightapp.jsi

import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateDownloader
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger
import com.alibaba.taurus.lightapp.utils.LightAppUtils

class TaurusRuntimeDownloader : IPluginIsolateDownloader {
    override fun download(callback: ResultCallback<String>) {
        var jsSource: String = ""
        try {
            jsSource = LightAppUtils.readJsFile("taurus-af-appx.js")

        } catch (e: Exception) {
            e.printStackTrace()
            LightAppLogger.logError("TaurusRuntimeDownloader","ReadJSFile getPluginJs onException: ${e.message}")
        }
        callback.onResult(jsSource)
    }
}
