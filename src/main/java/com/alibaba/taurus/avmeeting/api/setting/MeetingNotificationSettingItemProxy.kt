/*
 * Stands in for a notification setting item that is looked up through ARouter at PATH on first use
 * and cached once found. View object and view context calls are forwarded to that item. While no
 * provider resolves, a toggle view object with visible set to false is returned instead.
 */
package com.alibaba.taurus.avmeeting.api.setting

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.user.interfaze.setting.SettingItem

@RegisterPlugin("meeting_notification_setting_item")
open class MeetingNotificationSettingItemProxy : SettingItem() {

    companion object {
        const val PATH = "/AVMeetingProxy/Notification/SettingItem"
    }

    private var realItem: SettingItem? = null

    override fun getViewObject(): ViewObject {
        if (getRealItem() != null) {
            return getRealItem()!!.getViewObject()
        }
        return ToggleViewObject().apply { visible = false }
    }

    override fun setViewContext(viewContext: ViewContext) {
        super.setViewContext(viewContext)
        getRealItem()?.setViewContext(viewContext)
    }

    private fun getRealItem(): SettingItem? {
        realItem?.let { return it }

        // A null navigation result leaves realItem null, so the lookup runs again on the next
        // call.
        val provider = ARouter.getInstance().build(PATH).navigation()
        if (provider != null) {
            realItem = (provider as ItemProvider<*>).provideItem() as SettingItem?
        }
        return realItem
    }
}
