/*
 * Adds a nullable RawConfig slot to FontSizeSettingItem through RawConfigHolder, so the holder of
 * the item can store a config and read it back.
 */
package com.alibaba.taurus.im.settings.plugin

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `FontSizeSettingItem$$Impl`  : FontSizeSettingItem(), RawConfigHolder
{
    private var rawConfig: RawConfig? = null
    override fun setRawConfig(rawConfig: RawConfig?) { this.rawConfig = rawConfig }
    override fun getRawConfig(): RawConfig? { return rawConfig }
}
