/*
 * Reads string and boolean values from the "app_config" namespace of the remote config service and
 * logs each lookup. getRemoteBoolean builds on getRemoteConfig by passing its default as a string
 * and parsing the text it gets back.
 */
@file:JvmName("ConfigUtilKt")

package com.alibaba.taurus.security.core.utils

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService

val tag = "ConfigUtil"

fun getRemoteConfig(key: String, defaultValue: String = ""): String {
    val configService = BundlePlatform.getService(
        ConfigService::class.java
    )
    // Without a config service this returns an empty string rather than defaultValue;
    // getRemoteBoolean then maps empty to its own default.
    if (configService == null) {
        return ""
    }
    try {
        val valueConfig = configService.getStringConfigWithFallback(
            "app_config",
            key, defaultValue
        )
        SecurityLogger.logDebug(tag, "key = $key, valueConfig = $valueConfig")
        return valueConfig
    } catch (e: Exception) {
        SecurityLogger.logErrorWithThrowable(tag, "getRemoteConfig", e)
    }
    return ""
}

fun getRemoteBoolean(key: String, defaultValue: Boolean = false): Boolean {
    val value = getRemoteConfig(key, defaultValue.toString())
    if (TextUtils.isEmpty(value)) {
        return defaultValue
    }

    var result = defaultValue
    try {
        // Kotlin's toBoolean is true only for "true" in any case; any other text, such as "yes" or
        // "1", gives false, not defaultValue.
        result = value.toBoolean()
    } catch (ignore: Exception) {
    }

    return result
}
