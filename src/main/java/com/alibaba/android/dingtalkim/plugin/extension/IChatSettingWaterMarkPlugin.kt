/*
 * Declares a "chat_setting_water_mark" plugin that decides, from a possibly null chat-setting
 * host, whether the watermark setting item is shown.
 */
package com.alibaba.android.dingtalkim.plugin.extension

import com.alibaba.android.dingtalk.plugin.IPlugin
import com.alibaba.android.dingtalk.plugin.annotation.Plugin
import com.alibaba.android.dingtalkim.plugin.host.IChatSettingHost

@Plugin(type = "chat_setting_water_mark")
interface IChatSettingWaterMarkPlugin : IPlugin {

    /**
     * 会话的水印设置项是否可见
     */
    fun isWaterMarkVisible(host: IChatSettingHost?): Boolean?
}
