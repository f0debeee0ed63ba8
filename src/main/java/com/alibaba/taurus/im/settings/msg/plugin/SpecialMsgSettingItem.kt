/*
 * Registers the settings row for the special_msg type, titled with the special_message string and
 * using scene 3.
 */
package com.alibaba.taurus.im.settings.msg.plugin

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R

@RegisterPlugin("special_msg_setting_item")
open class SpecialMsgSettingItem : BaseMsgSettingItem(
        "special_msg",
        DinggovAppContext.getApplication().getString(R.string.special_message),
        3
)
