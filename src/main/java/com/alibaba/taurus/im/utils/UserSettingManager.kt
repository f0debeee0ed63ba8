/*
 * Keeps this user's settings for font, efficient mode, the suggestions floating view, message
 * alerts, burn-after-reading chat and work messages, each as a get/set pair. Font size goes to a
 * storage created by TaurusLightStorageManager, while the font scale and every other value go
 * through PreferenceUtils, so the two font values must be written together. Reads return defaults
 * when nothing is stored. Some reads also write: getFontSettings may migrate a legacy value, and
 * isEfficientModeEnabled may clear the auto-switch-back flag. Efficient mode changes are announced
 * through LocalBroadcastManager.
 */
package com.alibaba.taurus.im.utils

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalkbase.notification.Sound
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.im.R
import com.alibaba.taurus.storage.light.TaurusLightStorageManager
import com.alibaba.taurus.user.interfaze.bean.FloatingViewPosition
import com.alibaba.taurus.user.interfaze.bean.FontSettings

object UserSettingManager {
    private const val SETTINGS_PREFS_NAME = "user_settings_prefs"

    private const val FONT_SIZE_KEY = "taurus_font_size_new"
    /**
     * Older flag; getFontSettings moves a value of 1 found here to SIZE_2 under FONT_SIZE_KEY.
     */
    private const val LEGACY_FONT_SIZE_KEY = "taurus_font_size"
    /**
     * Written to the default PreferenceUtils preferences, not to storage, on each font size
     * change.
     */
    private const val FONT_SCALE_KEY = "pref_font_scale"

    // 高效模式
    private const val EFFICIENT_MODE_OPEN_KEY = "pref_key_efficient_mode_open"
    private const val ACTION_OPEN_EFFICIENT_MODE = "intent_action_open_efficient_mode"
    private const val ACTION_CLOSE_EFFICIENT_MODE = "intent_action_close_efficient_mode"
    /**
     * Cleared by enableEfficientMode and by any isEfficientModeEnabled call that finds the mode
     * on; no method here sets it to true.
     */
    private const val AUTO_SWITCH_BACK_NO_EFFICIENT_KEY = "pref_key_auto_switch_back_no_efficient"
    private const val SUGGESTIONS_OPEN_KEY = "pref_key_suggestions_open"

    // 沟通建议
    private const val SUGGESTIONS_POSITION_RIGHT_KEY = "pref_key_suggestions_position_right"
    private const val SUGGESTIONS_POSITION_BOTTOM_KEY = "pref_key_suggestions_position_bottom"

    // 新消息提示
    private const val NOTIFICATION_MSG_SOUND_KEY = "pref_key_notification_msg_sound"
    private const val NOTIFICATION_MSG_VIBRATE_KEY = "pref_key_notification_msg_vibrate"

    /**
     * Created when the object is first used, so DinggovAppContext.getApplication() must already be
     * available; only the font size keys live here.
     */
    private val storage = TaurusLightStorageManager.instance.createStorage(
        DinggovAppContext.getApplication(), null, SETTINGS_PREFS_NAME
    )

    //<editor-fold desc="字体相关设置">
    /** 设置字体大小，内部用 Int 表示 */
    fun setFontSettings(fontSettings: FontSettings) {
        // The size Int goes to storage and the scale float to the default preferences, so readers
        // of either value see the same choice.
        storage.edit().putInt(FONT_SIZE_KEY, fontSettings.getValue()).commit()
            val pref = PreferenceUtils.getPreferences(DinggovAppContext.getApplication())
            val editor = pref.edit()
            editor.putFloat(FONT_SCALE_KEY, fontSettings.getFontScaleSize())
            editor.commit()
    }

    /** 获取字体大小，未设置时的默认返回 SIZE_1 */
    fun getFontSettings(): FontSettings {
        // A stored SIZE_1 reads the same as an unset key, so only a different value is returned at
        // once; SIZE_1 falls through to the legacy check.
        val result = storage.getInt(FONT_SIZE_KEY, FontSettings.SIZE_1.getValue())
        if (result != FontSettings.SIZE_1.getValue()) {
            return FontSettings.valueOf(result)
        } else {
            // 相容设置过的历史使用用户
            if (storage.getInt(LEGACY_FONT_SIZE_KEY, 0) == 1) {
                // A legacy flag of 1 maps to SIZE_2 and is written to the new key; the flag is
                // reset so a later choice of SIZE_1 is not migrated again.
                storage.edit().putInt(LEGACY_FONT_SIZE_KEY, 0).commit()
                setFontSettings(FontSettings.SIZE_2)
                return FontSettings.SIZE_2
            }
        }
        // Reached when neither key says otherwise, e.g. on first use or with a legacy flag of 0.
        return FontSettings.SIZE_1
    }

    /** 更新系统字体缩放 */
    fun applyFontScale(context: Context) {
        val resource = context.resources
        val config = resource.configuration
        // Goes through getFontSettings, so this call may also run the legacy migration.
        val scale = getFontSettings().getFontScaleSize()
        if (config.fontScale != scale) {
            config.fontScale = scale
        }
        // Runs even when fontScale already equals the stored scale, so the resources are refreshed
        // on every call.
        resource.updateConfiguration(config, resource.displayMetrics)
    }
    //</editor-fold>

    //<editor-fold desc="高效模式">
    /** 开启/关闭高效模式 */
    fun enableEfficientMode() {
        PreferenceUtils.putAppBoolean(EFFICIENT_MODE_OPEN_KEY, true)
        PreferenceUtils.putAppBoolean(AUTO_SWITCH_BACK_NO_EFFICIENT_KEY, false)
        // The broadcast is sent only after both flags are written, so receivers read the new
        // state.
        val intent = Intent(ACTION_OPEN_EFFICIENT_MODE)
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).sendBroadcast(intent)
    }

    fun disableEfficientMode() {
        // Leaves the auto-switch-back flag unchanged.
        PreferenceUtils.putAppBoolean(EFFICIENT_MODE_OPEN_KEY, false)
        val intent = Intent(ACTION_CLOSE_EFFICIENT_MODE)
        LocalBroadcastManager.getInstance(DinggovAppContext.getApplication()).sendBroadcast(intent)
    }

    /** 是否处于高效模式 */
    fun isEfficientModeEnabled(): Boolean {
        // While the mode is on, each read clears the auto-switch-back flag before returning the
        // stored value.
        if (PreferenceUtils.getAppBoolean(EFFICIENT_MODE_OPEN_KEY, false)) {
            //打开高效模式，手动标记关闭自动恢复高效模式
            PreferenceUtils.putAppBoolean(AUTO_SWITCH_BACK_NO_EFFICIENT_KEY, false)
        }
        return PreferenceUtils.getAppBoolean(EFFICIENT_MODE_OPEN_KEY, false)
    }
    //</editor-fold>

    //<editor-fold desc="沟通建议">
    /** 开启关闭沟通建议 */
    fun enableSuggestions() {
        PreferenceUtils.putAppBoolean(SUGGESTIONS_OPEN_KEY, true)
    }

    fun disableSuggestions() {
        PreferenceUtils.putAppBoolean(SUGGESTIONS_OPEN_KEY, false)
        // Closing suggestions also drops the saved floating view position by writing the -1
        // markers.
        PreferenceUtils.putAppInt(SUGGESTIONS_POSITION_RIGHT_KEY, -1)
        PreferenceUtils.putAppInt(SUGGESTIONS_POSITION_BOTTOM_KEY, -1)
    }

    fun isSuggestionsOpen(): Boolean {
        // Defaults to true, so suggestions count as open until disableSuggestions stores false.
        return PreferenceUtils.getAppBoolean(SUGGESTIONS_OPEN_KEY, true)
    }

    /** 设置沟通建议悬浮窗位置 */
    fun setSuggestionsPosition(position: FloatingViewPosition?) {
        if (position != null) {
            PreferenceUtils.putAppInt(SUGGESTIONS_POSITION_RIGHT_KEY, position.getRight())
            PreferenceUtils.putAppInt(SUGGESTIONS_POSITION_BOTTOM_KEY, position.getBottom())
        } else {
            // A null position is stored the same way disableSuggestions stores it.
            PreferenceUtils.putAppInt(SUGGESTIONS_POSITION_RIGHT_KEY, -1)
            PreferenceUtils.putAppInt(SUGGESTIONS_POSITION_BOTTOM_KEY, -1)
        }
    }

    /** 获取沟通建议悬浮窗位置 */
    fun getSuggestionsPosition(): FloatingViewPosition {
        val right = PreferenceUtils.getAppInt(SUGGESTIONS_POSITION_RIGHT_KEY, -1)
        val bottom = PreferenceUtils.getAppInt(SUGGESTIONS_POSITION_BOTTOM_KEY, -1)
        // Never null: if nothing is stored, or after a reset, this returns
        // FloatingViewPosition(-1, -1).
        return FloatingViewPosition(right, bottom)
    }
    //</editor-fold>

    //<editor-fold desc="通知设置">
    /**
     * 获取新消息提醒声音
     * 1 -- im 消息
     * 2 -- 钉钉相关消息
     * 3 -- 特别关注相关消息
     * 4 -- @ 相关消息
     */
    fun getNotificationSound(type: Int): Int {
        // The key is the base key plus the type, e.g. type 3 reads
        // pref_key_notification_msg_sound3; if no value is stored, the per-type default applies.
        return PreferenceUtils.getInt(
            DinggovAppContext.getApplication(),
            NOTIFICATION_MSG_SOUND_KEY + type,
            getDefaultNotificationSound(type)
        )
    }

    fun isNotificationVibrate(type: Int): Boolean {
        return PreferenceUtils.getBoolean(
            DinggovAppContext.getApplication(),
            NOTIFICATION_MSG_VIBRATE_KEY + type,
            true
        )
    }

    fun setNotificationSound(type: Int, sound: Int) {
        PreferenceUtils.putInt(
            DinggovAppContext.getApplication(),
            NOTIFICATION_MSG_SOUND_KEY + type,
            sound
        )
    }

    fun setNotificationVibrate(type: Int, enable: Boolean) {
        PreferenceUtils.putBoolean(
            DinggovAppContext.getApplication(),
            NOTIFICATION_MSG_VIBRATE_KEY + type,
            enable
        )
    }

    /**
     * Types 1 to 4 map to their Sound defaults; any other type, including 0 or a negative number,
     * returns 1.
     */
    fun getDefaultNotificationSound(type: Int): Int {
        return when (type) {
            1 -> Sound.Sound_IM_DEFAULT.getValue()

            2 -> Sound.Sound_DING_DEFAULT.getValue()

            3 -> Sound.Sound_SPECIAL_DEFAULT.getValue()

            4 -> Sound.Sound_AT_DEFAULT.getValue()

            else -> 1
        }
    }
    //</editor-fold>

    //<editor-fold desc="阅后即焚相关">
    // 阅后即焚
    private const val ACL_BURN_PERMISSION = "user_burn_permission"

    // 阅后即焚聊天历史显示图标
    private const val ACL_BURN_CHAT_ICON = "dt_secret_chatsecret_chat_icon"
    private const val ACL_BURN_CHAT_VISIBLE = "user_burn_visible"

    /**
     * 是否允许用户增加阅后即焚属性的群聊、单聊会话
     */
    fun isBurnPermitted(): Boolean {
        // Requires both the stored permission, false by default, and the resource switch; if
        // either is false, the result is false.
        return PreferenceUtils.getAppBoolean(
            ACL_BURN_PERMISSION,
            false
        ) && isBurnChatConfigEnabled()
    }

    fun setBurnPermission(isAllowed: Boolean) {
        PreferenceUtils.putAppBoolean(ACL_BURN_PERMISSION, isAllowed)
    }

    fun setSecretChatIcon(level: String) {
        PreferenceUtils.putAppString(ACL_BURN_CHAT_ICON, level)
    }

    fun getSecretChatIcon(): String {
        return PreferenceUtils.getAppString(ACL_BURN_CHAT_ICON, "1")
    }

    fun isBurnVisible(): Boolean {
        return PreferenceUtils.getAppBoolean(ACL_BURN_CHAT_VISIBLE, true)
    }

    fun setBurnVisible(visible: Boolean) {
        PreferenceUtils.putAppBoolean(ACL_BURN_CHAT_VISIBLE, visible)
    }

    /** 当前是否启用了阅后即焚聊天功能 */
    fun isBurnChatEnabled(): Boolean {
        // Adds visibility, true by default, so permission, resource switch and visibility must all
        // hold.
        return isBurnPermitted() && isBurnVisible()
    }

    fun isBurnChatConfigEnabled(): Boolean {
        val context = DinggovAppContext.getApplication()
        // parseBoolean returns true only for "true" in any letter case; any other text returns
        // false.
        val enabledString = context.resources.getString(R.string.im_enable_burn_chat)
        return java.lang.Boolean.parseBoolean(enabledString)
    }

    /** 是否支持阅后即焚功能 */
    fun isBurnChatSupported(): Boolean {
        // Ignores the stored permission and visibility, so this can return true while
        // isBurnChatEnabled returns false.
        return isBurnChatConfigEnabled()
    }
    //</editor-fold>

    //<editor-fold desc="工作号消息通知">
    fun getWorkMsgSound(): Int {
        // The work message keys are literals repeated in each getter and setter, so a change must
        // be made in both; sound defaults to 0.
        return PreferenceUtils.getInt(
            DinggovAppContext.getApplication(),
            "work_msg_sound_enable",
            0
        )
    }

    fun isWorkMsgVibrateEnabled(): Boolean {
        return PreferenceUtils.getBoolean(
            DinggovAppContext.getApplication(),
            "work_msg_vibrate_enable",
            true
        )
    }

    fun setWorkMsgSound(sound: Int) {
        PreferenceUtils.putInt(
            DinggovAppContext.getApplication(),
            "work_msg_sound_enable",
            sound
        )
    }

    fun setWorkMsgVibrateEnabled(isEnable: Boolean) {
        PreferenceUtils.putBoolean(
            DinggovAppContext.getApplication(),
            "work_msg_vibrate_enable",
            isEnable
        )
    }
    //</editor-fold>
}
