/*
 * A registered settings plugin that builds the translation-language entry for a settings list.
 * Each getViewObject call checks again whether translation is enabled, so the entry is hidden when
 * no translator is registered or the tenant flag is off.
 */
package com.alibaba.android.dingtalk.translation.kit.view

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.dingtalk.translation.TranslateInterfaceManager
import com.alibaba.android.dingtalk.translation.kit.R
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.user.interfaze.setting.SettingItem

@RegisterPlugin("translate_language_setting_item")
open class TranslateSettingItem : SettingItem() {


    override fun getViewObject(): ViewObject {
        val viewObject = ViewObject()
        viewObject.title =
            DinggovAppContext.getApplication().getString(R.string.translation_setting_title)
        viewObject.visible = TranslateInterfaceManager.isTranslateEnabled()
        viewObject.clickListener = View.OnClickListener {
            // Opens the route at TRANSLATE_LANGUAGE_PATH through ARouter; nothing about the
            // current language is passed along.
            ARouter.getInstance().build(TranslateInterfaceManager.TRANSLATE_LANGUAGE_PATH).navigation()
        }
        return viewObject
    }
}
