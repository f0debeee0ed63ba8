/*
 * Makes the image plugin hold one nullable RawConfig for RawConfigHolder. setRawConfig overwrites
 * the stored value, null included, and getRawConfig returns the latest one.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

/** 图片聊天消息类型的处理插件实现, 这个文件不要做人工编辑  */
@SuppressWarnings("unused")
class `ImageMessageProcessorPlugin$$Impl` : ImageMessageProcessorPlugin(), RawConfigHolder {
    /** 插件框架回调的原始配置  */
    private var rawConfig: RawConfig? = null
    override fun setRawConfig(config: RawConfig?) {
        rawConfig = config
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
