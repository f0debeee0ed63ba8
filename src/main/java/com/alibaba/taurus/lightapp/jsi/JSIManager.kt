/*
 * Sets up the plugin isolate engine and publishes the JSI service. initialize configures the
 * engine with the runtime and plugin script downloaders and a permission service. It then
 * registers JSIServiceImpl on the bundle platform, which is where the biz downloader looks up each
 * plugin's script path.
 */
package com.alibaba.taurus.lightapp.jsi

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.runtimebase.plugin.isolate.PluginIsolateConfig
import com.alibaba.dingtalk.runtimebase.plugin.isolate.PluginIsolateEngine
import com.alibaba.dingtalk.runtimebase.plugin.isolate.permission.Action
import com.alibaba.dingtalk.runtimebase.plugin.isolate.permission.IPIPermissionService
import com.alibaba.taurus.lightapp.api.JSIInterface

internal class JSIManager {

    fun initialize() {
        val config = PluginIsolateConfig.Builder()
                .withEnabled(DinggovAppContext.isDebug())
                .withDownloader(TaurusRuntimeDownloader())
                .withBizDownloader(TaurusBizDownloader())
                .withPermissionService(object : IPIPermissionService {
                    // every plugin API request is permitted
                    override fun requestAction(pluginId: String, api: String, action: Action) {
                        action.onPermit()
                    }
                })
                ?.build()

        PluginIsolateEngine.configure(config)
        BundlePlatform.registerService(JSIInterface::class.java, JSIServiceImpl())
    }

    companion object {
        val instance: JSIManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JSIManager() }
    }
}
