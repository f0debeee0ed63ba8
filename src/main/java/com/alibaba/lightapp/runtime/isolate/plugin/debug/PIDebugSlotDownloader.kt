/*
 * Fetches a plugin's script from the debug address stored for its id in PIDebugPanelManager and
 * passes it to the callback as text. An unknown id, a missing address or an empty read gives null,
 * and all work happens synchronously on the caller's thread.
 */
package com.alibaba.lightapp.runtime.isolate.plugin.debug

import com.alibaba.ariver.engine.api.resources.Resource
import com.alibaba.ariver.kernel.common.utils.IOUtils
import com.alibaba.ariver.resource.api.content.OfflineResource
import com.alibaba.dingtalk.runtimebase.ResultCallback
import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateBizDownloader

import dingtalk.alipay.mobile.nebulacore.web.H5InputStream

/**
 * @ClassName: PIDebugSlotDownloader
 * @Description: 获取Slot产物实现 (网络请求)
 */
class PIDebugSlotDownloader : IPluginIsolateBizDownloader {
    companion object {
        private const val TAG = "PIDebugSlotDownloader"
    }

    override fun getPluginJs(pluginId: String, callback: ResultCallback<String>) {
        // An empty id ends here with a null result.
        if (pluginId.isEmpty()) {
            callback.onResult(null)
            return
        }

        val resource = getDebugOnlineResource(PIDebugPanelManager.getBizUrl(pluginId)) //从内存中拿人 pluginId/bizUrl 的map 对一下
        callback.onResult(resource?.bytes?.decodeToString())
    }

    private fun getDebugOnlineResource(appxUrl: String?): Resource? {
        // An id with no stored address reaches here as null and ends with null, the same as an
        // empty address.
        if (appxUrl?.isEmpty() != false) return null

        val bytes = IOUtils.readToByte(H5InputStream(appxUrl,null))
        // The bytes are wrapped in OfflineResource only to be read back; decodeToString decodes
        // them as UTF-8.
        return if (bytes != null && bytes.isNotEmpty()) {
            OfflineResource(appxUrl, bytes)
        } else {
            null
        }
    }
}
