/*
 * Makes the watermark setting visible for every chat-setting host under the safe_group business
 * code, returning true even for a null host.
 */
package com.alibaba.android.dingtalkim.plugin.impl.safegroup

import com.alibaba.android.dingtalk.plugin.annotation.Customized
import com.alibaba.android.dingtalkim.plugin.extension.IChatSettingWaterMarkPlugin
import com.alibaba.android.dingtalkim.plugin.host.IChatSettingHost

@Customized(bizCode = "safe_group")
class SafeGroupSettingWaterMarkPlugin : IChatSettingWaterMarkPlugin {
    override fun isWaterMarkVisible(host: IChatSettingHost?): Boolean {
        return true
    }

}
