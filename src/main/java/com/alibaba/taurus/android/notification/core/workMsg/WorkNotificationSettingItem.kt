package com.alibaba.taurus.android.notification.core.workMsg

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.notification.core.R
import com.alibaba.taurus.im.settings.msg.plugin.BaseMsgSettingItem

/**
 * The work-message row of the message notification settings; it opens the notification page with
 * type "work_msg", whose sound and vibration WorkMsgSettingManager keeps.
 */
@RegisterPlugin("work_notification_setting_item")
open class WorkNotificationSettingItem : BaseMsgSettingItem(
        "work_msg",
        DinggovAppContext.getApplication().getString(R.string.work_msg_notification),
        0
)
