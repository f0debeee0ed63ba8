/*
 * Registers the settings row for the normal_msg type, titled with the common_message string and
 * using scene 1.
 */
package com.alibaba.taurus.im.settings.msg.plugin

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R

@RegisterPlugin("normal_msg_setting_item")
open class NormalMsgSettingItem : BaseMsgSettingItem(
        "normal_msg",
        DinggovAppContext.getApplication().getString(R.string.common_message),
        1
)
