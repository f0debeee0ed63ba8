/*
 * A settings toggle that turns automatic landscape rotation on or off, shown only where config
 * allows it. Tablets read a remote flag under padAutoLandscapeKey and phones read an app_config
 * flag under phoneAutoLandscapeKey. When the flag for the current device type is off, onShow
 * forces the landscape switch and mode off. getViewObject builds the toggle from the stored land
 * mode and uses the same flag for its visibility. A click flips the switch and mode together,
 * re-applies the Activity orientation, and re-adds the toggle through viewContext so the list
 * shows the new state.
 */
package com.alibaba.taurus.user.kit.setting.common

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import com.alibaba.android.dingtalkbase.utils.LandscapeUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.DeviceUtil
import com.alibaba.dinggov.util.FlavorRemoteConfigs
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.config.ConfigUtils
import com.alibaba.taurus.user.interfaze.setting.SettingItem
import com.alibaba.taurus.user.kit.R

@RegisterPlugin(value = "auto_landscape_setting_item", cacheType = PluginCacheType.NO_CACHE)
open class AutoLandscapeSettingItem : SettingItem() {

    private val phoneAutoLandscapeKey = "phone_auto_landscape_enable"
    private val padAutoLandscapeKey = "pad_auto_landscape_enable"

    /**
     * Assigned only in getViewObject; the click listener created there reads it, so it is always
     * set before any click.
     */
    private lateinit var toggleViewObject: ToggleViewObject

    override fun onShow() {
        super.onShow()

        // Both flags default to false: the tablet flag falls back to the
        // "show_pad_auto_landscape_button" key, and the phone flag is read with the string "false"
        // as its default.
        val padStatus = FlavorRemoteConfigs.getBooleanRemoteConfigWithFallback(padAutoLandscapeKey, "show_pad_auto_landscape_button", false)
        val phoneStatus = ConfigUtils.getBooleanConfig("app_config", phoneAutoLandscapeKey, "false")
        // Only the current device type's flag is checked, and when it is off both switch and mode
        // are reset, so a hidden option cannot stay enabled.
        if (DeviceUtil.isPad(DinggovAppContext.getApplication())) {
            if (!padStatus) {
                LandscapeUtils.setLandSwitch(false)
                LandscapeUtils.setLandMode(DinggovAppContext.getApplication(), false)
            }
        } else {
            if (!phoneStatus) {
                LandscapeUtils.setLandSwitch(false)
                LandscapeUtils.setLandMode(DinggovAppContext.getApplication(), false)
            }
        }
    }

    override fun getViewObject(): ViewObject {
        toggleViewObject = ToggleViewObject()
        toggleViewObject.title = DinggovAppContext.getApplication().getString(R.string.user_open_auto_landscape)
        toggleViewObject.checked = LandscapeUtils.isLandMode(DinggovAppContext.getApplication())

        toggleViewObject.clickListener2 = object : View.OnClickListener {
            override fun onClick(view: View) {
                // The new value negates the stored mode rather than the toggle's checked field, so
                // it always follows the persisted state.
                val open = !LandscapeUtils.isLandMode(view.context)

                LandscapeUtils.setLandSwitch(open)
                LandscapeUtils.setLandMode(view.context, open)

                // The cast needs the view's context to be an Activity; the orientation is applied
                // right after the mode is stored so the open screen follows it at once.
                applyOrientation(view.context as Activity?)

                toggleViewObject.checked = open
                // When viewContext is null the toggle is updated in memory only and nothing is
                // redrawn.
                viewContext?.addViewObject(toggleViewObject)
            }
        }

        // 根据远程配置决定开关是否显示
        val padStatus  = FlavorRemoteConfigs.getBooleanRemoteConfigWithFallback(padAutoLandscapeKey, "show_pad_auto_landscape_button", false)
        val phoneStatus  = ConfigUtils.getBooleanConfig("app_config", phoneAutoLandscapeKey, "false")
        if (DeviceUtil.isPad(DinggovAppContext.getApplication())) {
            toggleViewObject.visible = padStatus
        } else {
            toggleViewObject.visible = phoneStatus
        }

        return toggleViewObject
    }

    /**
     * When landscape is supported, a request already fixed to LANDSCAPE is kept; otherwise mode on
     * gives UNSPECIFIED and mode off gives PORTRAIT. Example: mode on with a PORTRAIT request
     * becomes UNSPECIFIED. When landscape is not supported, the result is always PORTRAIT.
     */
    private fun applyOrientation(activity: Activity?) {
        val current = activity ?: return
        if (LandscapeUtils.isLandscapeEnabled()) {
            // 开启自动横屏时跟随系统方向，已是横屏则保持不变
            if (LandscapeUtils.isLandMode(current)) {
                if (current.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return
                }
                current.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                if (current.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return
                }
                current.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            // 不支持横屏时固定竖屏
            current.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

}
