/*
 * Reads feature switches and strings from two remote configuration sources, each tried in a fixed
 * order with a default at the end. Resource-id lookups go through FlavorConfigUtils and prefer the
 * 2.x key over the 3.x key, while string-key lookups go through the platform ConfigService, trying
 * tenant_config before app_config. Boolean readers return null for no usable value so the fallback
 * wrappers can move on to the next key.
 */
package com.alibaba.dinggov.util

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService

object FlavorRemoteConfigs {

    /**
     * Because of JvmField, Java callers read this as a static field and reach the singleton
     * without going through INSTANCE.
     */
    @JvmField
    val instance: FlavorRemoteConfigs = this

    //获取变体远程配置，优先取2.x的配置
    fun getFlavorStringConfig(key3xResourceId: Int, key2xResourceId: Int, defaultValue3x: String): String {
        //先获取旧版本变体远程配置
        var fvalue = FlavorConfigUtils.getStringConfig(key2xResourceId)
        // An empty 2.x value, not just a missing one, falls through to the 3.x key, and an empty
        // 3.x value falls through to the default.
        if (TextUtils.isEmpty(fvalue)) {
            //取新版本变体远程配置
            fvalue = FlavorConfigUtils.getStringConfig(key3xResourceId)
            if (TextUtils.isEmpty(fvalue)) {
                fvalue = defaultValue3x
            }
        }
        return fvalue
    }

    //获取变体远程配置，优先取2.x的配置
    fun getFlavorBooleanConfigWithFallback(
        key3xResourceId: Int,
        key2xResourceId: Int,
        defaultValue: Boolean
    ): Boolean {
        //先获取旧版本变体远程配置
        val fvalueOld = getFlavorBooleanConfig(key2xResourceId)
        if (fvalueOld != null) {
            return fvalueOld
        } else {
            //取新版本变体远程配置
            val fvalueNew = getFlavorBooleanConfig(key3xResourceId)
            return fvalueNew ?: defaultValue
        }
    }

    //获取变体远程配置，既非true也非false时返回null
    fun getFlavorBooleanConfig(resourceId: Int): Boolean? {
        val fvalue = FlavorConfigUtils.getStringConfig(resourceId)
        // Matching ignores case, so "TRUE" gives true; anything else, including empty or "1",
        // gives null so callers can fall back.
        if ("false".equals(fvalue, true)) {
            return false
        } else if ("true".equals(fvalue, true)) {
            return true
        }
        return null
    }

    //从3.x的tenant_config和app_config中获取远程配置
    fun getBooleanRemoteConfigWithFallback(
        key2x: String,
        key3x: String,
        defaultValue: Boolean
    ): Boolean {
        //获取旧版本远程配置
        val fvalueOld = getBooleanRemoteConfig(key2x)
        if (fvalueOld != null) {
            return fvalueOld
        } else {
            //取新版本远程配置
            val fvalueNew = getBooleanRemoteConfig(key3x)
            return fvalueNew ?: defaultValue
        }
    }

    //从3.x的tenant_config和app_config中获取远程配置
    fun getBooleanRemoteConfig(key: String): Boolean? {
        var value: Boolean? = null
        val configService = BundlePlatform.getService(ConfigService::class.java)
        if (configService != null) {
            //获取tenant_config的远程变量
            var fvalue = configService.getStringConfigWithFallback(
                "tenant_config",
                key, ""
            )
            if (TextUtils.isEmpty(fvalue)) {
                //没有tenant_config的远程变量 则取app_config的远程变量
                fvalue = configService.getStringConfigWithFallback(
                    "app_config", key, ""
                )
            }

            // An empty value in both sources yields null rather than false, as does a missing
            // ConfigService.
            if (TextUtils.isEmpty(fvalue)) {
                return null
            }
            try {
                // Any non-empty text other than "true" in any case parses to false here, not null,
                // so it stops the fallback in getBooleanRemoteConfigWithFallback.
                value = fvalue.toBoolean()
            } catch (e: Exception) {
                GDLogUtil.error(
                    "TAG_SWITCH", "getBooleanRemoteConfig exception",
                    e.message
                )
            }
        }
        return value
    }

    //从3.x的tenant_config和app_config中获取远程配置
    fun getStringRemoteConfigWithFallback(
        key2x: String,
        key3x: String,
        defaultValue: String?
    ): String {
        //新版本远程配置为空时取旧版本远程配置
        val result = if (TextUtils.isEmpty(getStringRemoteConfig(key3x, ""))) {
            getStringRemoteConfig(key2x, defaultValue ?: "")
        } else {
            getStringRemoteConfig(key3x, defaultValue ?: "")
        }
        return result
    }

    //从3.x的tenant_config和app_config中获取远程配置
    fun getStringRemoteConfig(key: String, defaultValue: String): String {
        var fvalue = ""
        val configService = BundlePlatform.getService(ConfigService::class.java)
        if (configService != null) {
            //获取tenant_config的远程变量
            fvalue = configService.getStringConfigWithFallback(
                "tenant_config",
                key, ""
            )
            // The default is applied only to the app_config lookup; with no ConfigService the
            // result is empty whatever default was passed.
            if (TextUtils.isEmpty(fvalue)) {
                //没有tenant_config的远程变量 则取app_config的远程变量
                fvalue = configService.getStringConfigWithFallback(
                    "app_config", key, defaultValue
                )

            }
        }
        return fvalue

    }
}
