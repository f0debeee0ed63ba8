/*
 * Holds the RawConfig for AutoLandscapeSettingItem under RawConfigHolder: the setter stores the
 * value as given and the getter returns it.
 */
package com.alibaba.taurus.user.kit.setting.common

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `AutoLandscapeSettingItem$$Impl` : AutoLandscapeSettingItem(), RawConfigHolder {

    /**
     * Starts as null and stays null until setRawConfig is called.
     */
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
