/*
 * Registers the settings row for the at_msg type, titled with the mine_message string and using
 * scene 4.
 */
package com.alibaba.taurus.im.settings.msg.plugin

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R

@RegisterPlugin("mine_msg_setting_item")
open class MineMsgSettingItem : BaseMsgSettingItem(
        "at_msg",
        DinggovAppContext.getApplication().getString(R.string.mine_message),
        4) {

}
