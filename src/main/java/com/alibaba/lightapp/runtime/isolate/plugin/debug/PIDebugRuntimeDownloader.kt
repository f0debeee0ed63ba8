/*
 * Fetches the framework script from the debug address held in PIDebugPanelManager and passes it to
 * the callback as text. The read runs synchronously on the thread that calls download.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.debug

import com.alibaba.ariver.engine.api.resources.Resource
import com.alibaba.ariver.kernel.common.utils.IOUtils
import com.alibaba.ariver.resource.api.content.OfflineResource
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateDownloader

import dingtalk.alipay.mobile.nebulacore.web.H5InputStream

/**
 * @ClassName: PIDebugRuntimeDownloader
 * @Description: 获取Framework产物实现(网络请求)
 */
class PIDebugRuntimeDownloader: IPluginIsolateDownloader {
    companion object {
        private const val TAG = "PIDebugRuntimeDownloader"
    }

    override fun download(callback: ResultCallback<String>) {
        val resource = getDebugOnlineResource(PIDebugPanelManager.debugAppX)
        // A null resource, from no address or nothing read, gives the callback null.
        callback.onResult(resource?.bytes?.decodeToString())
    }

    private fun getDebugOnlineResource(appxUrl: String?): Resource? {
        // Both a null and an empty address end here with null, because the comparison is false
        // only when isEmpty returned false.
        if (appxUrl?.isEmpty() != false) return null

        val bytes = IOUtils.readToByte(H5InputStream(appxUrl,null))
        // An empty or null byte array also gives null rather than an empty string.
        return if (bytes != null && bytes.isNotEmpty()) {
            OfflineResource(appxUrl, bytes)
        } else {
            null
        }
    }
}
