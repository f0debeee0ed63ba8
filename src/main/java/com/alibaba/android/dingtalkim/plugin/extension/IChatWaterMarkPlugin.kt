/*
 * Declares a "chat_water_mark" plugin keyed on a possibly null message host: two Boolean checks
 * say whether watermarks are enabled and whether to add them, and fetchWaterMark returns the
 * watermark text through a String callback.
 */
package com.alibaba.android.dingtalkim.plugin.extension

import com.alibaba.android.dingtalk.plugin.IPlugin
import com.alibaba.android.dingtalk.plugin.annotation.Plugin
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost
import com.alibaba.wukong.Callback

@Plugin(type = "chat_water_mark")
interface IChatWaterMarkPlugin : IPlugin {

    /**
     * 水印是否可用
     */
    fun isWaterMarkEnabled(host: IChatMsgHost?): Boolean

    /**
     * 是否应该给消息列表/会话界面添加水印
     */
    fun shouldAddWaterMark(host: IChatMsgHost?): Boolean

    /**
     * 拉取水印
     */
    fun fetchWaterMark(host: IChatMsgHost?, callback: Callback<String>?)
}
