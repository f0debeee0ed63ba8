/*
 * Answers boolean and string config lookups by reading through the shared LemonConfigManager
 * instance. The two-argument overloads pass a cache time of 0 into the three-argument overloads,
 * so every read ends there. Before reading, those methods require that any default declared on the
 * ConfigKey equals the caller's default. reset clears that manager's main-process cache.
 */
package com.alibaba.android.dingtalk.config

import com.alibaba.android.dingtalk.config.base.ConfigInterface
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.android.dingtalk.config.lemon.LemonConfigManager
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("module_config_impl")
open class ConfigInterfaceImpl : ConfigInterface() {

    override fun getBoolean(configKey: ConfigKey): Boolean {
        // Uses the key's declared defBoolean as the default; a key without one throws instead of
        // reading.
        configKey.defBoolean?.also {
            return getBoolean(configKey, 0, it)
        } ?: throw RuntimeException("$configKey has not defBoolean")
    }

    override fun getBoolean(configKey: ConfigKey, defValue: Boolean): Boolean {
        return getBoolean(configKey, 0, defValue)
    }

    override fun getBoolean(configKey: ConfigKey, cacheTime: Long, defValue: Boolean): Boolean {
        configKey.defBoolean?.also {
            // For example, a key declaring defBoolean true, read with defValue false, throws
            // before any lookup; a key with no defBoolean accepts any default.
            if(it != defValue){
                throw RuntimeException("$configKey defBoolean not equals defValue")
            }
        }
        return LemonConfigManager.instance.config.getLemonBooleanValue(configKey, cacheTime, defValue)
    }

    override fun getRawString(configKey: ConfigKey): String? {
        // Same rule as the one-argument getBoolean: only keys that declare defString can use this
        // form.
        configKey.defString?.also {
            return getString(configKey, 0, it)
        } ?: throw RuntimeException("$configKey has not default value")
    }

    override fun getString(configKey: ConfigKey, defValue: String): String? {
        return getString(configKey, 0, defValue)
    }

    override fun getString(configKey: ConfigKey, cacheTime: Long, defValue: String): String? {
        // A null defString skips the comparison, so the caller's default is used as given.
        if (configKey.defString != null && configKey.defString != defValue) {
            throw RuntimeException("$configKey defString not equals defValue")
        }
        return LemonConfigManager.instance.config.getLemonStringValue(configKey, cacheTime, defValue)
    }

    override fun reset() {
        LemonConfigManager.instance.clearMainProcCache()
    }

}
