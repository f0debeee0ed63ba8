/*
 * Serves the four message notification settings to the DingTalk user base from a lazy in-memory
 * cache filled through UserSettingsService, and builds sound URIs from packaged raw resources.
 * Each getter returns null on API level 26 and above. Below that level, a getter loads its slot on
 * first use and then returns the cached model. The setters only replace the cached value, so
 * passing null makes the next getter load that slot again.
 */
package com.alibaba.taurus.dingtalkadapter.user

import android.net.Uri
import android.os.Build
import com.alibaba.android.dingtalk.userbase.NotificationsSettingManagerInterface
import com.alibaba.android.dingtalk.userbase.model.NotificationsSettingModel
import com.alibaba.android.dingtalkbase.notification.Sound
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.user.interfaze.service.UserSettingsService
import com.alibaba.wukong.Callback
import com.alibaba.wukong.settings.CloudSetting

/**
 * Caches four settings, one per slot 1 to 4: normal, ding, special and @ messages, the message
 * types of MsgNotificationSettingActivity. The setters replace the cached model and never invoke
 * the callback.
 */
object TaurusNotificationSettingManager : NotificationsSettingManagerInterface() {
    /**
     * Null means the setting is not loaded yet, or the last load found no UserSettingsService.
     */
    private var cachedNormalMsgSetting: NotificationsSettingModel? = null
    private var cachedDingMsgSetting: NotificationsSettingModel? = null
    private var cachedSpecialMsgSetting: NotificationsSettingModel? = null
    private var cachedAtMsgSetting: NotificationsSettingModel? = null

    override fun getNormalMsgSetting(): NotificationsSettingModel? {
        // The version is checked before the cache, so on API 26 and above even a model stored
        // through the setter is not returned.
        if (Build.VERSION.SDK_INT >= 26) {
            return null
        }
        if (null == cachedNormalMsgSetting) {
            cachedNormalMsgSetting = loadSetting(1)
        }
        return cachedNormalMsgSetting
    }

    override fun setNormalMsgSetting(notificationsSettingModel: NotificationsSettingModel?, callback: Callback<CloudSetting>?) {
        cachedNormalMsgSetting = notificationsSettingModel
    }

    override fun getDingMsgSetting(): NotificationsSettingModel? {
        if (Build.VERSION.SDK_INT >= 26) {
            return null
        }
        if (null == cachedDingMsgSetting) {
            cachedDingMsgSetting = loadSetting(2)
        }
        return cachedDingMsgSetting
    }

    override fun setDingMsgSetting(notificationsSettingModel: NotificationsSettingModel?, callback: Callback<CloudSetting>?) {
        cachedDingMsgSetting = notificationsSettingModel
    }

    override fun getSpecialMsgSetting(): NotificationsSettingModel? {
        if (Build.VERSION.SDK_INT >= 26) {
            return null
        }
        if (null == cachedSpecialMsgSetting) {
            cachedSpecialMsgSetting = loadSetting(3)
        }
        return cachedSpecialMsgSetting
    }

    override fun setSpecialMsgSetting(notificationsSettingModel: NotificationsSettingModel?, callback: Callback<CloudSetting>?) {
        cachedSpecialMsgSetting = notificationsSettingModel
    }

    override fun getAtMsgSetting(): NotificationsSettingModel? {
        if (Build.VERSION.SDK_INT >= 26) {
            return null
        }
        if (null == cachedAtMsgSetting) {
            cachedAtMsgSetting = loadSetting(4)
        }
        return cachedAtMsgSetting
    }

    override fun setAtMsgSetting(notificationsSettingModel: NotificationsSettingModel?, callback: Callback<CloudSetting>?) {
        cachedAtMsgSetting = notificationsSettingModel
    }

    /**
     * Returns true for any argument.
     */
    fun a(s: String?): Boolean {
        return true
    }

    override fun getSoundUri(msgType: Int, soundType: Int): Uri {
        val sound = Sound.fromValue(soundType)
        return Uri.parse("android.resource://" + DinggovAppContext.getApplication().getPackageName() + "/" + sound.getRawId())
    }

    /**
     * Looks up UserSettingsService on each call and builds the model from convertFontSize and
     * isSupportedFontSize for the same slot. Without the service it returns null; the getters keep
     * that null, so they try again on their next call.
     */
    private fun loadSetting(slot: Int): NotificationsSettingModel? {
        val userSettingsService = BundlePlatform.getService(UserSettingsService::class.java)
        if (userSettingsService != null) {
            val isSupportedFontSize = userSettingsService.isSupportedFontSize(slot)
            return NotificationsSettingModel(userSettingsService.convertFontSize(slot), isSupportedFontSize)
        }
        return null
    }
}
