/*
 * Marks every chat under the safe_group business code for watermarking: both checks return true
 * whatever host is passed, and fetchWaterMark hands the text to the callback before returning.
 */
package com.alibaba.android.dingtalkim.plugin.impl.safegroup

import com.alibaba.android.dingtalk.plugin.annotation.Customized
import com.alibaba.android.dingtalkim.chat.watermark.WaterMarkContentUtil
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugin.extension.IChatWaterMarkPlugin
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost
import com.alibaba.wukong.Callback

@Customized(bizCode = "safe_group")
public class SafeGroupChatWaterMarkPlugin : IChatWaterMarkPlugin {

    override fun isWaterMarkEnabled(host: IChatMsgHost?): Boolean {
        return true
    }

    override fun shouldAddWaterMark(host: IChatMsgHost?): Boolean {
        return true
    }

    override fun fetchWaterMark(host: IChatMsgHost?, callback: Callback<String>?) {
        // With a null callback the safe call skips the argument, so the org id and display name
        // are never looked up.
        callback?.onSuccess(WaterMarkContentUtil.getDisplayName(ConversationUtils.getOrgId(host?.conversation2)))
    }
}
