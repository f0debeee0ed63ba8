/*
 * Loads the framework worker script from a local offline package. download moves off the main
 * thread, request asks H5OfflineResHandler to prepare the package for a fixed app id, and
 * parseLocalResource looks the script up by the package's virtual host plus a fixed path. An
 * exception, a null or mismatched model, a missing resource map or a missing entry each report
 * null to the callback.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.download

import com.alibaba.ariver.engine.api.resources.Resource
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils
import com.alibaba.ariver.resource.api.models.AppModel
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateDownloader
import com.alibaba.doraemon.Doraemon
import com.alibaba.lightapp.runtime.ariver.utils.TheOneAppUtils
import com.alibaba.lightapp.runtime.webview.offline.H5OfflineResHandler
import com.alibaba.wukong.Callback

/**
 * @ClassName: PIDefaultRuntimeDownloader
 * @Description: 获取Framework产物实现(本地离线包)
 */
class PIDefaultRuntimeDownloader: IPluginIsolateDownloader {
    companion object {
        private const val TAG = "PIDefaultRuntimeDownloader"
        /**
         * Appended directly to the package vhost to form the resource map key: a vhost V gives the
         * key V/appx/af-appx.np.worker.min.js.
         */
        private const val APPX_PATH = "/appx/af-appx.np.worker.min.js"
    }

    override fun download(callback: ResultCallback<String>) {
        ExecutorUtils.runNotOnMain(ExecutorType.NETWORK, Runnable {
            val appId = "5000000004515295"
            request(appId, callback)
        })
    }

    private fun request(appId: String, callback: ResultCallback<String>? = null) {
        H5OfflineResHandler.prepare(Doraemon.getContext().applicationContext, appId, object: Callback<AppModel> {
            override fun onSuccess(model: AppModel?) {
                // A null model fails this comparison too, so only a model for the requested app id
                // is parsed.
                if (model?.appId == appId) {
                    parseLocalResource(model, callback)
                } else {
                    callback?.onResult(null)
                }
            }

            override fun onException(code: String?, reason: String?) {
                callback?.onResult(null)
            }

            // Progress updates are ignored; only onSuccess or onException completes the request.
            override fun onProgress(model: AppModel?, progress: Int) {

            }

        })
    }

    private fun parseLocalResource(model: AppModel, callback: ResultCallback<String>? = null) {
        val resourceHashMap: Map<String, Resource>? = TheOneAppUtils.loadResMap(model)
        if (resourceHashMap != null) {
            var vhost = model.appInfoModel.vhost
            // A missing key leaves resource null, which reaches the callback as null content
            // rather than an error.
            var resource = resourceHashMap["$vhost$APPX_PATH"]
            if (callback != null) {
                callback.onResult(resource?.bytes?.decodeToString())
            } else {
                callback?.onResult(null)
            }
        } else {
            callback?.onResult(null)
        }
    }
}
