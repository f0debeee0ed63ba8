package com.alibaba.taurus.android.notification.core.workMsg

import com.alibaba.android.dingtalkbase.notification.Sound
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.notification.inapp.TaurusChannel
import com.alibaba.taurus.storage.light.TaurusLightStorage
import com.alibaba.taurus.storage.light.TaurusLightStorageManager

/**
 * The work-message notification settings of the signed-in account, kept in its
 * "TaurusNotification" light storage beside the work-message channel version.
 */
class WorkMsgSettingManager {

    companion object {
        @JvmField
        val instance = WorkMsgSettingManager()

        private const val SOUND_KEY = "work_msg_sound"
        private const val VIBRATE_KEY = "work_msg_vibrate"
        private const val CHANNEL_VERSION_KEY_PREFIX = "channel_version_"
    }

    private fun storage(): TaurusLightStorage = TaurusLightStorageManager.createStorage(
        DinggovAppContext.getApplication().applicationContext,
        LoginManager.getInstance().accessToken, "TaurusNotification", false
    )

    /**
     * The sound of work messages; 0 is silent. The default sound until one is set.
     */
    fun getSoundEnable(): Int = storage().getInt(SOUND_KEY, Sound.Sound_IM_DEFAULT.getValue())

    fun setSoundEnable(sound: Int) {
        storage().edit().putInt(SOUND_KEY, sound).apply()
    }

    fun getVibrateEnable(): Boolean = storage().getBoolean(VIBRATE_KEY, true)

    fun setVibrateEnable(enable: Boolean) {
        storage().edit().putBoolean(VIBRATE_KEY, enable).apply()
    }

    /**
     * The version of the work-message channel, part of its id: it goes up each time the channel
     * has to be made again with another sound.
     */
    fun getSoundEnableStatus(): Int =
        storage().getInt(CHANNEL_VERSION_KEY_PREFIX + TaurusChannel.WORK_MSG.getChannelId(), 0)
}
