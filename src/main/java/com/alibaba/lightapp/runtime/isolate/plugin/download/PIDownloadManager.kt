/*
 * Each download runs as a task on the network executor, off the main thread. It prefers the
 * matching downloader set on PluginIsolateEngine and falls back to a default downloader when the
 * engine holds none: the runtime script uses downloader, the bridge script uses
 * secondaryDownloader, and plugin scripts use bizDownloader. Results come back only through the
 * given callback.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.download

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.PluginIsolateEngine

object PIDownloadManager {
    private const val TAG = "PIDownloadManager"

    fun downloadRuntimeJs(callback: ResultCallback<String>) {
        ExecutorUtils.runNotOnMain(ExecutorType.NETWORK, Runnable {
            // The engine field is read when the task runs, not when the method is called.
            val defaultDownloader = PluginIsolateEngine.downloader
            if (defaultDownloader != null) {
                defaultDownloader.download(callback)
            } else {
                PIDefaultRuntimeDownloader().download(callback)
            }
        })
    }

    fun downloadBridgeJs(callback: ResultCallback<String>) {
        ExecutorUtils.runNotOnMain(ExecutorType.NETWORK, Runnable {
            val defaultDownloader = PluginIsolateEngine.secondaryDownloader
            if (defaultDownloader != null) {
                defaultDownloader.download(callback)
            } else {
                PIDefaultBridgeDownloader().download(callback)
            }
        })
    }

    fun getPluginJs(pluginId: String?, callback: ResultCallback<String>) {
        ExecutorUtils.runNotOnMain(ExecutorType.NETWORK, Runnable {
            // A null or empty pluginId is answered with a null result, and no downloader is
            // called.
            if (pluginId.isNullOrEmpty()) {
                callback.onResult(null)
                return@Runnable
            }

            val defaultDownloader = PluginIsolateEngine.bizDownloader
            if (defaultDownloader != null) {
                defaultDownloader.getPluginJs(pluginId, callback)
            } else {
                PIDefaultSlotDownloader().getPluginJs(pluginId, callback)
            }
        })
    }
}
