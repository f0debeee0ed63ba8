package com.alibaba.android.dingtalk.config.lemon.core

import com.alibaba.android.dingtalk.config.base.constant.ConfigKey

/**
 * Lemon config lookup keyed by ConfigKey and org id. LemonConfigManager picks the implementation
 * for the current process.
 */
interface ILemonConfig {

    /**
     * Get string value for lemon config.
     * @param configKey  [ConfigKey]
     * @param orgId  org id
     * @param defValue default value
     */
    fun getLemonStringValue(configKey: ConfigKey, orgId: Long, defValue: String): String

    /**
     * Get boolean value for lemon config.
     * @param configKey  [ConfigKey]
     * @param orgId  org id
     * @param defValue default value
     */
    fun getLemonBooleanValue(configKey: ConfigKey, orgId: Long, defValue: Boolean): Boolean

}
