/*
 * Resolves feature switches through the main module's boolean config and caches results only for
 * keys marked constant.
 */
package com.alibaba.dingtalk.interactiveroom.util

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.dingtalk.launcherbase.MainModuleInterface

object RoomSwitchUtils {

    private val switchCache = HashMap<String, Boolean>()

    fun isSwitchEnabled(switchKey: RoomSwitchKey) : Boolean{
        if (switchKey.isConstant && switchCache.containsKey(switchKey.key)) {
            return ConvertVoUtil.booleanValue(switchCache.get(switchKey.key))
        }

        // Passes the "im" group and true as the default value for this key.
        val value = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("im", switchKey.key, true)

        if (switchKey.isConstant) {
            switchCache.put(switchKey.key, value)
        }

        return value
    }
}
