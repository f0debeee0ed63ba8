/*
 * Builds an always-visible toggle settings row for efficient mode, registered as
 * "efficient_mode_setting_item", whose checked state mirrors UserSettingManager. getViewObject
 * creates the toggle object and keeps it in a field. Each click flips the stored setting, reads it
 * back into that same object and hands the object to the view context again to redraw.
 */
package com.alibaba.taurus.im.settings.plugin

import android.view.View
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.UserSettingManager
import com.alibaba.taurus.user.interfaze.setting.SettingItem

/**
 * 高效模式-个人设置入口
 */
@RegisterPlugin("efficient_mode_setting_item")
open class EfficientModeSettingItem : SettingItem() {
    /**
     * Assigned on every getViewObject call; the click listener reads whichever object was built
     * last.
     */
    private lateinit var toggleViewObject: ToggleViewObject

    override fun getViewObject(): ViewObject {

        toggleViewObject = ToggleViewObject()
        toggleViewObject.title = DinggovAppContext.getApplication().getString(R.string.im_efficient_mode)
        toggleViewObject.subtitle = DinggovAppContext.getApplication().getString(R.string.im_efficient_mode_tips)
        toggleViewObject.checked = UserSettingManager.isEfficientModeEnabled()
        toggleViewObject.visible = true
        toggleViewObject.clickListener2 = View.OnClickListener { this.onToggleClick(this, it) }

        return toggleViewObject
    }

    private fun onToggleClick(contactSettingItem: EfficientModeSettingItem, view: View) {
        if (!UserSettingManager.isEfficientModeEnabled()) {
            UserSettingManager.enableEfficientMode()
        } else {
            UserSettingManager.disableEfficientMode()
        }

        // Reading the setting back after the write, instead of negating the old checked value,
        // keeps the toggle equal to what UserSettingManager actually holds.
        contactSettingItem.toggleViewObject.checked = UserSettingManager.isEfficientModeEnabled()
        contactSettingItem.viewContext?.addViewObject(contactSettingItem.toggleViewObject)
    }
}
