/*
 * A settings entry that is always visible and, on tap, opens the cache cleaning page through
 * ARouter. It keeps no state, so each getViewObject call returns a new ViewObject.
 */
package com.alibaba.taurus.user.kit.setting.common

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.user.interfaze.setting.SettingItem
import com.alibaba.taurus.user.kit.R

@RegisterPlugin("clear_away_setting_item")
open class ClearAwaySettingItem : SettingItem() {

    override fun getViewObject(): ViewObject {
        val viewObject = ViewObject()
        viewObject.title = DinggovAppContext.getApplication().getString(R.string.clear_away)
        // Visibility is fixed to true and reads no config.
        viewObject.visible = true
        viewObject.clickListener = View.OnClickListener {
            // 跳转到缓存清理页面
            ARouter.getInstance().build("/setting/cache_clean.html").navigation()
        }
        return viewObject
    }

}
