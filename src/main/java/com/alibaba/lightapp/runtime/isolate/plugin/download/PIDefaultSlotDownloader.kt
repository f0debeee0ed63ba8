/*
 * Supplies a plugin's worker script from its locally installed package, downloading and installing
 * the package first when the local copy yields nothing. getPluginJs runs off the main thread:
 * getPluginModel picks the highest stored model for the id, and getFromLocalResource parses the
 * installed package for a path ending in /index.worker.js. On an empty result the resource manager
 * downloads and then installs the model, findTarget picks it out of the installed list, and the
 * local read is retried. When local content is found, an update check for the id starts on a
 * separate thread and the content is returned at once.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.download

import android.util.Pair

import com.alibaba.ariver.engine.api.resources.Resource
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils
import com.alibaba.ariver.resource.api.PluginDownloadCallback
import com.alibaba.ariver.resource.api.PluginInstallCallback
import com.alibaba.ariver.resource.api.models.PluginModel
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager
import com.alibaba.ariver.resource.parser.PackageParseUtils
import com.alibaba.ariver.resource.parser.ParseContext
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateBizDownloader
import com.alibaba.selrovel.photokit.utils.AndTools
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil

import dingtalk.alipay.mobile.nebulax.resource.storage.dbdao.PluginStorage

import java.util.Collections

/**
 * @ClassName: PIDefaultSlotDownloader
 * @Description: 获取Slot产物实现(本地插件包, 缺失时下载并安装)
 */
class PIDefaultSlotDownloader: IPluginIsolateBizDownloader {
    companion object {
        private const val TAG = "PIDefaultSlotDownloader"
    }

    /**
     * Resolved once per instance; every availability check, install path, download and install
     * goes through this manager.
     */
    private val pluginResourceManager = RVProxy.get(RVPluginResourceManager::class.java)

    override fun getPluginJs(pluginId: String, callback: ResultCallback<String>) {
        ExecutorUtils.runNotOnMain(ExecutorType.IO, Runnable {
            val pluginModel = getPluginModel(pluginId)
            var content = getFromLocalResource(pluginModel)
            // Null and empty content both take the download path, since the comparison is false
            // only for nonempty text.
            if (content?.isEmpty() != false) {
                // A null model skips the download and falls to the let block, which reports null.
                pluginModel?.run {
                    pluginResourceManager.downloadPlugins(
                        MiniDXWidgetUtil.getAppMode(),
                        listOf(pluginModel),
                        object : PluginDownloadCallback {
                            // A download failure is logged and ends the request with null.
                            override fun onFailed(errorCode: Int, errorMsg: String) {
                                MiniLogger.tracePI(TAG, "downloadPlugins fail code=$errorCode, reason=$errorMsg")
                                callback.onResult(null)
                            }

                            override fun onSuccess() {
                                // Installation starts only after the download reports success.
                                pluginResourceManager.installPlugins(
                                    null,
                                    listOf(pluginModel),
                                    object : PluginInstallCallback {

                                        override fun onSuccess(plugins: MutableList<Pair<PluginModel, String>>?) {
                                            // The local read is repeated on the model matched by
                                            // id in the install result; no match, or no installed
                                            // package, gives null content.
                                            callback.onResult(getFromLocalResource(findTarget(pluginId, plugins)))
                                        }

                                        // Per-plugin install failures are ignored; this callback
                                        // completes only through onSuccess or onFailed.
                                        override fun onSingleFailed(
                                            failedModel: PluginModel?,
                                            errorCode: Int,
                                            errorMsg: String?
                                        ) {
                                        }

                                        override fun onFailed(errorCode: Int, errorMsg: String?) {
                                            MiniLogger.tracePI(TAG, "installPlugins fail code=$errorCode, reason=$errorMsg")
                                            callback.onResult(null)
                                        }
                                    })
                            }

                            // Per-plugin download failures are ignored; the request completes only
                            // through onFailed or onSuccess above.
                            override fun onSingleFailed(
                                failedModel: PluginModel,
                                errorCode: Int,
                                errorMsg: String
                            ) {
                            }

                        })
                }?:let {
                    callback.onResult(null)
                }
            } else {
                // The update check runs on its own thread, so the cached content is returned
                // without waiting for it.
                AndTools.createThread(TAG).start(Runnable {
                    MiniDXWidgetUtil.checkSyncUpdate(pluginId)
                })
                callback.onResult(content)
            }
        })
    }

    private fun getFromLocalResource(pluginModel: PluginModel?): String? {
        if (pluginModel == null) {
            return null
        }
        // Parsing is attempted only when the manager reports the plugin available for the current
        // app mode; otherwise the result is null.
        if (pluginResourceManager.isAvailable(
                MiniDXWidgetUtil.getAppMode(), Collections.singletonList(
                    pluginModel
                )
            )
        ) {
            val parseContext = ParseContext()
            parseContext.appId = pluginModel.appId
            // The package is parsed from its install path for the current app mode, with the
            // package URL as the online host.
            parseContext.packagePath = pluginResourceManager.getInstallPath(MiniDXWidgetUtil.getAppMode(), pluginModel)
            parseContext.onlineHost = pluginModel.packageUrl
            try {
                val resources: Map<String, Resource> =
                    PackageParseUtils.parsePackage(parseContext)

                // The first key ending in /index.worker.js wins; if several match, the map's
                // iteration order decides.
                for (path in resources.keys) {
                    if (path.endsWith("/index.worker.js")) {
                        return resources[path]?.bytes?.decodeToString()
                    }
                }
                MiniLogger.tracePI(TAG, "getResFromMiniPackage, no path match")
                return null
            } catch (e: Exception) {
                MiniLogger.tracePI(TAG, "[ERROR]", e.message)
                return null
            }
        }
        return null
    }

    private fun getPluginModel(pluginId: String?): PluginModel? {
        var pluginModel: PluginModel?
        if (pluginId?.isEmpty() != false) {
            return null
        }
        // A model is looked up only when a plugin resource manager is registered; PluginStorage
        // supplies the highest stored model for the id, and a null model is logged before null is
        // returned.
        return if (RVProxy.get(RVPluginResourceManager::class.java) != null) {
            PluginStorage.getInstance().getHighestPlugins(pluginId).apply {
                pluginModel = this
            }
            pluginModel?:let{
                 MiniLogger.tracePI(TAG, "download pluginModel get null, pluginId =$pluginId")
                null
            }
        }else {
            null
        }
    }

    private fun findTarget(pluginId: String?, plugins: MutableList<Pair<PluginModel, String>>?): PluginModel? {
        // A null or empty id or list returns null; otherwise the first pair whose model's appId
        // equals the id wins, e.g. id A in the list (B, A) returns the A model.
        if (pluginId?.isEmpty() != false || plugins?.isEmpty() != false) return null
        plugins.forEach {
            if (pluginId == it.first?.appId) {
                return it.first
            }
        }
        return null
    }
}
