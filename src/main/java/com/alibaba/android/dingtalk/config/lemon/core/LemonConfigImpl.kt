/*
 * Reads lemon string and boolean values by handing them to the main module interface
 * implementation. Each ConfigKey is split into its model value and its own value, and these are
 * passed along with the org id and the default.
 */
package com.alibaba.android.dingtalk.config.lemon.core

import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.dingtalk.launcherbase.MainModuleInterface

internal object LemonConfigImpl : ILemonConfig {

    override fun getLemonStringValue(configKey: ConfigKey, orgId: Long, defValue: String): String {
        // The default is passed straight through, so the callee decides when it is used.
        return MainModuleInterface.getInterfaceImpl().getLemonStringValue(
            configKey.model.value,
            configKey.value,
            orgId,
            defValue
        )
    }

    override fun getLemonBooleanValue(
        configKey: ConfigKey,
        orgId: Long,
        defValue: Boolean
    ): Boolean {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue(
            configKey.model.value,
            configKey.value,
            orgId,
            defValue
        )
    }

}
