/*
 * Builds a settings toggle that routes voice playback to either the earpiece or the speaker. The
 * saved choice is kept in preferences under a key that ends with the current ddContext timestamp.
 * The choice is pushed into VoiceModeManager each time the view object is built, and it is
 * rewritten on every tap. Whether the toggle is visible depends on a remote "app_config" switch,
 * which falls back to a flavor config boolean.
 */
package com.alibaba.taurus.user.kit.setting.common

import android.view.View
import android.widget.ToggleButton

import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2
import com.alibaba.android.dingtalkbase.widgets.VoiceModeManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.setting.SettingItem
import com.alibaba.taurus.user.kit.R

/**
 * des：听筒播放设置
 */
@RegisterPlugin(value = "voice_paly_mode_setting", cacheType = PluginCacheType.NO_CACHE)
open class VoicePlaySwitchSettingItem : SettingItem() {
    companion object {
        private const val TAG = "VoicePlaySwitchSettingItem"
        /**
         * Key looked up in the "app_config" group to decide whether the toggle is shown.
         */
        private const val KEY_VISIBLE = "voice_play_setting_visible"
        /**
         * Prefix only; buildPreferenceKey appends the context timestamp to it.
         */
        private const val KEY_EARPIECE_SWITCH = "voice_play_setting_earpiece_switch"
    }
    private lateinit var toggleViewObject: ToggleViewObject

    /**
     * Each call makes a fresh ToggleViewObject and also applies the stored mode as a side effect.
     * Building the settings page therefore resets VoiceModeManager to the saved choice even
     * without a tap.
     */
    override fun getViewObject(): ViewObject? {
        toggleViewObject = ToggleViewObject()
        toggleViewObject.title = DinggovAppContext.getApplication()
            .getString(R.string.voice_play_in_ear)
        toggleViewObject.subtitle = DinggovAppContext.getApplication()
            .getString(R.string.voice_play_in_ear_tips)
        toggleViewObject.visible = isVoicePlaySettingOpen()
        // With no stored value the default is false, so Speaker mode is applied and the toggle
        // starts unchecked.
        val earpieceSwitchOpen = PreferenceUtilsV2.getBooleanDefault(buildPreferenceKey(), false)
        if (earpieceSwitchOpen) {
            VoiceModeManager.setVoiceMode(
                DinggovAppContext.getApplication(),
                VoiceModeManager.VoiceMode.EarPhone
            )
        } else {
            VoiceModeManager.setVoiceMode(
                DinggovAppContext.getApplication(),
                VoiceModeManager.VoiceMode.Speaker
            )
        }
        toggleViewObject.checked = earpieceSwitchOpen
        toggleViewObject.clickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The cast requires the clicked view to be a ToggleButton. By the time onClick
                // runs, isChecked already holds the post-tap state, and that state is saved before
                // the mode changes.
                val checked = (v as ToggleButton).isChecked
                PreferenceUtilsV2.setBooleanDefault(buildPreferenceKey(), checked)
                if (checked) {
                    VoiceModeManager.setVoiceMode(
                        DinggovAppContext.getApplication(),
                        VoiceModeManager.VoiceMode.EarPhone
                    )
                } else {
                    VoiceModeManager.setVoiceMode(
                        DinggovAppContext.getApplication(),
                        VoiceModeManager.VoiceMode.Speaker
                    )
                }
                // The mode is read back only so it can be logged.
                val mode = VoiceModeManager.getVoiceMode(DinggovAppContext.getApplication())
                UserLogUtils.logVerbose(TAG, "VoiceMode = $mode")
            }
        }
        return toggleViewObject
    }

    /**
     * If ConfigService is missing the toggle is hidden, and the flavor default is not consulted.
     * Otherwise the remote value wins and the flavor boolean is used only when no remote entry
     * exists. For example, a flavor value of true with no remote entry gives true.
     */
    private fun isVoicePlaySettingOpen(): Boolean {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        val switchOpen = FlavorConfigUtils.getBooleanConfig(R.string.voice_play_setting_visible, false)
        return if (configService != null) {
            val openVisible = configService.getBooleanConfigOrDefault("app_config", KEY_VISIBLE, switchOpen)
            UserLogUtils.logVerbose(TAG, "isVoicePlaySettingOpen = $openVisible")
            openVisible
        } else {
            false
        }
    }

    /**
     * Each distinct timestamp value gets its own stored earpiece choice.
     */
    private fun buildPreferenceKey(): String {
        val ddContext = DingtalkBase.getInstance().ddContext
        return KEY_EARPIECE_SWITCH + ddContext.timestamp
    }
}
