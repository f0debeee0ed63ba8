/*
 * Decides whether an extension config may be built for a set of bundle ids. The first id that has
 * a bundle context decides, by asking that context whether the config's name is enabled, and a
 * denial is logged. Missing ids, a missing config, or no id with a context all allow it.
 */
package com.alibaba.android.rimet.bundle

import com.alibaba.android.rimet.extension.utils.ExtensionLogger
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginBuildListener

/**
 * Filter for interface/features
 */
class BundlePluginBuildListener : PluginBuildListener {
    override fun onPluginBuild(ids: Array<out String>?, config: RawConfig?): Boolean {
        if (ids.isNullOrEmpty() || config == null) {
            return true
        }
        for (id in ids) {
            val interceptor = BundleManager.instance.findBundleContext(id)
            if (interceptor != null) {
                return interceptor.isExtensionEnabled(config.name).apply {
                    if (!this) {
                        ExtensionLogger.logWarning("bundle extension ${config.name} has no auth")
                    }
                }
            }
        }
        return true
    }
}
