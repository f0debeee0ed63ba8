/*
 * Supplies a settings row, registered as plugin "burn_setting_item", with a localized title and a
 * visibility taken from UserSettingManager.isBurnPermitted(). Tapping the row routes through
 * ARouter to the burn chat page, using the tapped view's context.
 */
package com.alibaba.taurus.im.settings.plugin

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.UserSettingManager
import com.alibaba.taurus.user.interfaze.setting.SettingItem

/**
 * 阅后即焚 - 个人设置项
 */
@RegisterPlugin("burn_setting_item")
open class BurnChatSettingItem : SettingItem() {
    override fun getViewObject(): ViewObject {

        val viewObject = ViewObject()
        viewObject.title = DinggovAppContext.getApplication().getString(R.string.user_burn_mode_setting)
        // The permission is read once, while the view object is built, so a later change shows
        // only after getViewObject runs again.
        viewObject.visible = UserSettingManager.isBurnPermitted()
        viewObject.clickListener = View.OnClickListener { this.openBurnChatPage(it) }

        return viewObject
    }

    private fun openBurnChatPage(view: View) {
        ARouter.getInstance().build("/imsetting/burn_chat.html")
                .navigation(view.context)
    }
}
