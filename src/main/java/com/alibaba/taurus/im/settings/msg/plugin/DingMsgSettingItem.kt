/*
 * Registers the settings row for the ding_msg type with scene 2; the empty title passed to the
 * base class is replaced in init.
 */
package com.alibaba.taurus.im.settings.msg.plugin

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.DingService
import com.alibaba.taurus.im.kit.R

@RegisterPlugin("ding_msg_setting_item")
open class DingMsgSettingItem : BaseMsgSettingItem(
        "ding_msg",
        "",
        2
) {

    init {
        // With the service present, the ding_message string is formatted with its sessionId;
        // without it, with the send_ding string instead.
        val service = BundlePlatform.getService(DingService::class.java)
        title = if (service != null) {
            DinggovAppContext.getApplication().getString(R.string.ding_message, service.sessionId)
        } else {
            DinggovAppContext.getApplication().getString(R.string.ding_message, DinggovAppContext.getApplication().getString(R.string.send_ding))
        }
    }
}
