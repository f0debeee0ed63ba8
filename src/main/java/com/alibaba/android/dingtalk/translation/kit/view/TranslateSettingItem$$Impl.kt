/*
 * Adds to TranslateSettingItem a RawConfig that the plugin framework can set and read. The config
 * starts null and is only stored and returned in this class.
 */
package com.alibaba.android.dingtalk.translation.kit.view

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `TranslateSettingItem$$Impl` : TranslateSettingItem(), RawConfigHolder{
    private var rawConfig: RawConfig? = null


    override fun setRawConfig(rawConfig: RawConfig?) {
       this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return this.rawConfig
    }
}
