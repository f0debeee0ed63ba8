/*
 * Serves reads by ConfigKey, and every body here returns the passed default, false or an empty
 * string. getInstance goes through ConfigBaseManager, which gives a class-path implementation or,
 * failing that, an instance of this class.
 */
package com.alibaba.android.dingtalk.config.base

import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin

@RegisterPlugin("module_config")
open class ConfigInterface {
    companion object {
        @JvmStatic
        fun getInstance(): ConfigInterface {
            return ConfigBaseManager.instance.getConfigInterface()
        }
    }
    open fun getString(configKey: ConfigKey, timeout: Long, defValue: String): String? {
        return defValue
    }

    open fun getString(configKey: ConfigKey, defValue: String): String? {
        return defValue
    }

    open fun reset() {
    }

    open fun getBoolean(configKey: ConfigKey): Boolean {
        // With no default given, the base answers false.
        return false
    }

    open fun getBoolean(configKey: ConfigKey, timeout: Long, defValue: Boolean): Boolean  {
        return defValue
    }

    open fun getBoolean(configKey: ConfigKey, defValue: Boolean): Boolean  {
        return defValue
    }

    open fun getRawString(configKey: ConfigKey): String? {
        // The base returns an empty string, never null.
        return ""
    }
}
