/*
 * Reads string and boolean settings from the ConfigService registered with BundlePlatform, and
 * returns the caller's default whenever that service is not available.
 */
package com.alibaba.taurus.android.performance.core.utils

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService

/**
 * 配置工具类
 */
object PerformanceConfigUtil {

    /**
     * 字符串类型配置
     */
    @JvmStatic
    fun getConfigString(key: String, defaultValue: String): String {
        BundlePlatform.getService(ConfigService::class.java)?.let {
            // A null result from the service also falls back to defaultValue, so this method never
            // returns null.
            return it.getStringConfigOrDefault(key, defaultValue) ?: defaultValue
        }
        return defaultValue
    }

    /**
     * Boolean类型配置
     */
    @JvmStatic
    fun getConfigBoolean(key: String, def: Boolean): Boolean {
        BundlePlatform.getService(ConfigService::class.java)?.let {
            return it.getBooleanConfig(key, def)
        }
        return def
    }
}
