/*
 * Stores per-message-type notification preferences: a sound id and a vibrate flag. Each is kept
 * under a base key with the numeric message type appended, so type 3 reads
 * "pref_key_notification_msg_sound3". Getters fall back to defaults when nothing was saved, and
 * setters write the same keys back.
 */
package com.alibaba.taurus.im.settings.msg

import com.alibaba.android.dingtalkbase.notification.Sound
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.dinggov.DinggovAppContext

object MsgSettingManager {

  private const val soundPrefKey = "pref_key_notification_msg_sound"
  private const val vibratePrefKey = "pref_key_notification_msg_vibrate"

  fun getSound(msgType: Int): Int {
    return PreferenceUtils.getInt(
      DinggovAppContext.getApplication(),
      soundPrefKey + msgType,
      getDefaultSound(msgType),
    )
  }

  /**
   * Types 1 to 4 map to their own default Sound values. Any other type, including 0 or a negative
   * number, falls back to 1.
   */
  fun getDefaultSound(msgType: Int): Int {
    return when (msgType) {
      1 -> {
        Sound.Sound_IM_DEFAULT.value
      }
      2 -> {
        Sound.Sound_DING_DEFAULT.value
      }
      3 -> {
        Sound.Sound_SPECIAL_DEFAULT.value
      }
      4 -> {
        Sound.Sound_AT_DEFAULT.value
      }
      else -> {
        1
      }
    }
  }

  /**
   * Vibration defaults to on until setVibrate stores a value for this type.
   */
  fun isVibrate(msgType: Int): Boolean {
    return PreferenceUtils.getBoolean(
      DinggovAppContext.getApplication(),
      vibratePrefKey + msgType,
      true,
    )
  }

  fun setSound(msgType: Int, sound: Int) {
    PreferenceUtils.putInt(DinggovAppContext.getApplication(), soundPrefKey + msgType, sound)
  }

  fun setVibrate(msgType: Int, vibrate: Boolean) {
    PreferenceUtils.putBoolean(DinggovAppContext.getApplication(), vibratePrefKey + msgType, vibrate)
  }
}
