/*
 * Makes the geo plugin hold one nullable RawConfig for RawConfigHolder. setRawConfig replaces the
 * stored value, null included, and getRawConfig returns whatever was stored last, or null before
 * any set.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

/** 地址聊天消息类型的处理插件实现, 这个文件不要做人工编辑  */
@SuppressWarnings("unused")
class `GeoMessageProcessorPlugin$$Impl` : GeoMessageProcessorPlugin(), RawConfigHolder {
    /** 插件框架回调的原始配置  */
    private var rawConfig: RawConfig? = null
    override fun setRawConfig(config: RawConfig?) {
        rawConfig = config
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
