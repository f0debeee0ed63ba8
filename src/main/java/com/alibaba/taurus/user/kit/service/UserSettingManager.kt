/*
 * Persists the user's settings: font size and scale, whether the floating suggestions view is open
 * and where it sits, and notification sound and vibration per scene and for work messages. Font
 * size lives in a dedicated light storage and the font scale in the preferences from
 * PreferenceUtils. The other settings go through PreferenceUtils calls, either app-level or
 * context-based. Every getter supplies a default when nothing was saved, so callers never handle
 * an absent value. getFontSettings can write while reading, because it migrates a legacy font size
 * value.
 */
package com.alibaba.taurus.user.kit.service

import com.alibaba.android.dingtalkbase.notification.Sound
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.storage.light.TaurusLightStorage
import com.alibaba.taurus.storage.light.TaurusLightStorageManager
import com.alibaba.taurus.user.interfaze.bean.FloatingViewPosition
import com.alibaba.taurus.user.interfaze.bean.FontSettings

object UserSettingManager {
    private const val FONT_SIZE_NEW_KEY = "taurus_font_size_new"
    private const val FONT_SCALE_KEY = "pref_font_scale"

    private const val KEY_SUGGESTIONS_OPEN = "pref_key_suggestions_open"
    private const val KEY_SUGGESTIONS_POSITION_RIGHT = "pref_key_suggestions_position_right"
    private const val KEY_SUGGESTIONS_POSITION_BOTTOM = "pref_key_suggestions_position_bottom"
    private const val KEY_NOTIFICATION_MSG_SOUND = "pref_key_notification_msg_sound"
    private const val KEY_NOTIFICATION_MSG_VIBRATE = "pref_key_notification_msg_vibrate"

    private const val LEGACY_FONT_SIZE_KEY = "taurus_font_size"
    private const val SETTINGS_PREFS_NAME = "user_settings_prefs"

    /**
     * Created from the application context on first use of this object; every font size read and
     * write, including the legacy key, goes through it.
     */
    private val storage: TaurusLightStorage =
        TaurusLightStorageManager.createStorage(DinggovAppContext.getApplication(), null, SETTINGS_PREFS_NAME)

    /**
     * Saves the enum value in the light storage and its fontScaleSize in the preferences, so the
     * two stores are updated together for every size.
     */
    fun saveFontSettings(fontSettings: FontSettings) {
        storage.edit().putInt(FONT_SIZE_NEW_KEY, fontSettings.value).apply()
        val preferences = PreferenceUtils.getPreferences(DinggovAppContext.getApplication())
        val editor = preferences.edit()
        editor.putFloat(FONT_SCALE_KEY, fontSettings.fontScaleSize)
        editor.commit()
    }

    /**
     * Any saved value other than SIZE_1's is turned back into the enum by valueOf and returned at
     * once; a stored SIZE_1, or no value at all, falls through to the legacy check below.
     */
    fun getFontSettings(): FontSettings {
        val fontSettings = storage.getInt(FONT_SIZE_NEW_KEY, FontSettings.SIZE_1.value)
        if (fontSettings != FontSettings.SIZE_1.value) {
            return FontSettings.valueOf(fontSettings)
        }

        val legacyValue = storage.getInt(LEGACY_FONT_SIZE_KEY, 0)
        // Legacy value 1 is migrated once: SIZE_2 is saved under the new key and the legacy value
        // is reset to 0, so later reads do not migrate again. Any other legacy value, or none (0), gives SIZE_1.
        return if (legacyValue == 1) {
            storage.edit().putInt(LEGACY_FONT_SIZE_KEY, 0).apply()
            saveFontSettings(FontSettings.SIZE_2)
            FontSettings.SIZE_2
        } else {
            FontSettings.SIZE_1
        }
    }

    fun enableSuggestions() {
        PreferenceUtils.putAppBoolean(KEY_SUGGESTIONS_OPEN, true)
    }

    /**
     * Writes -1 to both position keys, the same value setFloatingViewPosition(null) writes and
     * getFloatingViewPosition returns when nothing is saved.
     */
    fun disableSuggestions() {
        PreferenceUtils.putAppBoolean(KEY_SUGGESTIONS_OPEN, false)
        // 关闭时重置悬浮窗位置
        PreferenceUtils.putAppInt(KEY_SUGGESTIONS_POSITION_RIGHT, -1)
        PreferenceUtils.putAppInt(KEY_SUGGESTIONS_POSITION_BOTTOM, -1)
    }

    /**
     * Defaults to true, so suggestions count as open until disableSuggestions has been called.
     */
    fun isSuggestionsOpen(): Boolean {
        return PreferenceUtils.getAppBoolean(KEY_SUGGESTIONS_OPEN, true)
    }

    /**
     * A null position clears the saved one by writing -1 to both coordinates.
     */
    fun setFloatingViewPosition(floatingViewPosition: FloatingViewPosition?) {
        if (floatingViewPosition != null) {
            PreferenceUtils.putAppInt(KEY_SUGGESTIONS_POSITION_RIGHT, floatingViewPosition.right)
            PreferenceUtils.putAppInt(KEY_SUGGESTIONS_POSITION_BOTTOM, floatingViewPosition.bottom)
        } else {
            PreferenceUtils.putAppInt(KEY_SUGGESTIONS_POSITION_RIGHT, -1)
            PreferenceUtils.putAppInt(KEY_SUGGESTIONS_POSITION_BOTTOM, -1)
        }
    }

    /**
     * A coordinate that was never saved or was cleared comes back as -1; the result itself is
     * never null.
     */
    fun getFloatingViewPosition(): FloatingViewPosition {
        val right = PreferenceUtils.getAppInt(KEY_SUGGESTIONS_POSITION_RIGHT, -1)
        val bottom = PreferenceUtils.getAppInt(KEY_SUGGESTIONS_POSITION_BOTTOM, -1)
        return FloatingViewPosition(right, bottom)
    }

    // 获取通知音效（根据场景）
    fun getNotificationSound(scene: Int): Int {
        val context = DinggovAppContext.getApplication()
        // The key is the base key with the scene number appended, e.g. scene 2 reads
        // "pref_key_notification_msg_sound2"; when that key is absent the value falls back to
        // getDefaultSound(scene).
        return PreferenceUtils.getInt(context, KEY_NOTIFICATION_MSG_SOUND + scene, getDefaultSound(scene))
    }

    // 获取震动设置（根据场景）
    fun isNotificationVibrate(scene: Int): Boolean {
        val context = DinggovAppContext.getApplication()
        // Uses the same key-plus-scene scheme as the sound, and vibration defaults to true for
        // every scene.
        return PreferenceUtils.getBoolean(context, KEY_NOTIFICATION_MSG_VIBRATE + scene, true)
    }

    // 设置通知音效（根据场景）
    fun setNotificationSound(scene: Int, sound: Int) {
        val context = DinggovAppContext.getApplication()
        PreferenceUtils.putInt(context, KEY_NOTIFICATION_MSG_SOUND + scene, sound)
    }

    // 设置震动（根据场景）
    fun setNotificationVibrate(scene: Int, vibrate: Boolean) {
        val context = DinggovAppContext.getApplication()
        PreferenceUtils.putBoolean(context, KEY_NOTIFICATION_MSG_VIBRATE + scene, vibrate)
    }

    // 获取默认音效（场景 1-4）
    fun getDefaultSound(scene: Int): Int {
        // Scenes 1 to 4 map to their own Sound defaults; any other scene, including 0 or a
        // negative number, gets the literal 1.
        return when (scene) {
            1 -> Sound.Sound_IM_DEFAULT.value
            2 -> Sound.Sound_DING_DEFAULT.value
            3 -> Sound.Sound_SPECIAL_DEFAULT.value
            4 -> Sound.Sound_AT_DEFAULT.value
            else -> 1 // 默认
        }
    }

    /**
     * 协同消息音效设置
     */
    fun getWorkMsgSoundEnable(): Int {
        // Unlike the per-scene settings, work message sound and vibration use fixed keys,
        // defaulting to 0 and true.
        return PreferenceUtils.getInt(DinggovAppContext.getApplication(), "work_msg_sound_enable", 0)
    }

    /**
     * 协同消息震动设置
     */
    fun isWorkMsgVibrateEnabled(): Boolean {
        return PreferenceUtils.getBoolean(DinggovAppContext.getApplication(), "work_msg_vibrate_enable", true)
    }

    fun setWorkMsgSoundEnable(sound: Int) {
        PreferenceUtils.putInt(DinggovAppContext.getApplication(), "work_msg_sound_enable", sound)
    }

    fun setWorkMsgVibrateEnabled(enabled: Boolean) {
        PreferenceUtils.putBoolean(DinggovAppContext.getApplication(), "work_msg_vibrate_enable", enabled)
    }

}
