/*
 * Reads values from the app_config namespace of the ConfigService that BundlePlatform provides,
 * and converts them to Boolean or Int. The typed readers go through getConfigString and fall back
 * to their default whenever the string is empty or can't be parsed.
 */
package com.alibaba.taurus.android.dingsecret.utils

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingsecret.api.util.DSecretLogger

val TAG = "ConfigUtil"

/**
 * 获取app_config中的配置项
 * @param key
 * @param defaultValue 默认值
 * @return valueConfig 配置项值
 */
fun getConfigString(key: String, defaultValue: String = ""): String {
    // Stays empty when no ConfigService is registered, so in that case the caller's defaultValue
    // is not returned here.
    var valueConfig = ""
    val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
    if (configService != null) {
        valueConfig = configService.getStringConfigWithFallback("app_config", key, defaultValue)
        DSecretLogger.debug(TAG, "key = ${key}, valueConfig = ${valueConfig}")
    }
    return valueConfig
}

/**
 * Boolean类型的config获取方法
 */
fun getConfigBoolean(key: String, defaultValue: Boolean = false): Boolean {
    var configValue: Boolean = defaultValue
    val valueStr: String? = getConfigString(key, defaultValue.toString())
    // An empty string, including the one getConfigString gives when no ConfigService exists,
    // yields defaultValue.
    if (valueStr == null || TextUtils.isEmpty(valueStr)) return configValue
    try {
        // toBoolean gives true only for "true" in any letter case, so "1" or "yes" yield false.
        configValue = valueStr.toBoolean()
    }catch (e: Exception){
    }
    return configValue
}

/**
 * Int类型的config获取方法
 */
fun getConfigInt(key: String, defaultValue: Int = 0): Int {
    var configValue = defaultValue
    val valueStr: String? = getConfigString(key, defaultValue.toString())
    if (valueStr == null || TextUtils.isEmpty(valueStr)) return configValue
    try {
        // A non-numeric string such as "abc" throws NumberFormatException, which is caught so
        // defaultValue is kept; "12" gives 12.
        configValue = valueStr.toInt()
    }catch (e: Exception){
    }
    return configValue
}
