/*
 * Provides static, Java-callable helpers that read string and boolean config values. They look up
 * ConfigSettingService on every call and return the given default when the service is absent or
 * yields null.
 */
package com.alibaba.wukong.im.adapter.utils

import com.alibaba.wukong.im.adapter.service.ConfigSettingService
import com.alibaba.wukong.im.context.IMModule

object ImSdkAdapterConfigUtil {
    @JvmStatic
    fun getStringConfig(key: String, defaultValue: String): String {
        val configSettingService = IMModule.getInstance().getService(ConfigSettingService::class.java)
        return configSettingService?.getString(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getBooleanConfig(key: String, default: Boolean): Boolean {
        val configSettingService = IMModule.getInstance().getService(ConfigSettingService::class.java)
        return configSettingService?.getBoolean(key, default) ?: default
    }
}
