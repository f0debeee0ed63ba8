/*
 * Holds the process-wide plugin isolate settings that configure copies from a PluginIsolateConfig.
 */
package com.alibaba.dingtalk.runtimebase.plugin.isolate

import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateBizDownloader
import com.alibaba.dingtalk.runtimebase.plugin.isolate.download.IPluginIsolateDownloader
import com.alibaba.dingtalk.runtimebase.plugin.isolate.permission.IPIPermissionService

/**
 * 配置项类
 */
object PluginIsolateEngine {

    var downloader : IPluginIsolateDownloader? = null
        private set

    var secondaryDownloader: IPluginIsolateDownloader? = null
        private set

    var bizDownloader: IPluginIsolateBizDownloader? = null

    var permissionService: IPIPermissionService? = null

    var enabled: Boolean = false
        private set

    /**
     * A null config changes nothing. Otherwise enabled is always overwritten, but each component
     * is replaced only when the config supplies a non-null one, so earlier settings survive a
     * partial config.
     */
    fun configure(config: PluginIsolateConfig?) {
        config ?: return
        enabled = config.enabled
        config.secondaryDownloader?.let { secondaryDownloader = it }
        config.downloader?.let { downloader = it }
        config.permissionService?.let { permissionService = it }
        config.bizDownloader?.let { bizDownloader = it }
    }
}
