/*
 * Provides a settings row, registered as "font_size_setting_item", with a localized title. Tapping
 * the row uses ARouter to open the font size settings page with the tapped view's context.
 */
package com.alibaba.taurus.im.settings.plugin

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.user.interfaze.setting.SettingItem

@RegisterPlugin("font_size_setting_item")
open class FontSizeSettingItem : SettingItem() {
    override fun getViewObject(): ViewObject {
        val viewObject = ViewObject()
        viewObject.title = DinggovAppContext.getApplication().getString(R.string.set_font_size)
        // Unlike the burn chat row, this row's visibility does not depend on any user setting.
        viewObject.visible = true
        viewObject.clickListener = View.OnClickListener { this.openFontSizeSettings(it) }

        return viewObject
    }

    private fun openFontSizeSettings(view: View) {
        ARouter.getInstance().build("/imsetting/setting_font.html")
                .navigation(view.context)
    }
}
