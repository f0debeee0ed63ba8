/*
 * Reads boolean feature flags from the ConfigService and returns the caller's default whenever the
 * service is absent.
 */
package com.alibaba.taurus.web.core.utils

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService

object WebJsApiUtil {

    @JvmStatic
    fun getAppConfigFlag(key: String, def: Boolean): Boolean {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        var flag = def
        if (null != configService) {
            // Reads the key from the "app_config" group and passes the default, as a string, as
            // the fallback.
            val strValue = configService.getStringConfigWithFallback(
                "app_config",
                key,
                def.toString()
            )
            // toBoolean is true only for "true" in any letter case, so a stored "1" gives false
            // rather than def.
            flag = strValue?.toBoolean() ?: def
        }
        return flag
    }

    @JvmStatic
    fun getFlag(key: String, def: Boolean): Boolean {
        // Reads the key as a boolean config directly, without a group.
        return BundlePlatform.getService(ConfigService::class.java)?.getBooleanConfig(key, def) ?: def
    }
}
