/*
 * Registered as the "dynamic_extensionpoint_config" plugin, this interceptor answers config
 * lookups by name from DynamicExtensionManager's raw config map, so injected containers and
 * extensions become visible as configs. A null name yields null, and initConfigManager does
 * nothing.
 */
package com.alibaba.android.rimet.extension.dynamic

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("dynamic_extensionpoint_config")
open class DynamicConfigInterceptor : ConfigExtensionInterface {

    override fun getConfig(name: String?): RawConfig? {
        return DynamicExtensionManager.instance.getRawConfig(name)
    }

    override fun initConfigManager(manager: ConfigManager?) {
    }
}
