/*
 * Implements UserSettingsService by forwarding each call unchanged to a singleton: settings calls
 * go to UserSettingManager, permission calls to UserPermissionManager and the label pair to
 * GrayEnvManager. It holds no state of its own, so every instance behaves the same.
 */
package com.alibaba.taurus.user.kit.service

import android.util.Pair
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.user.interfaze.bean.FloatingViewPosition
import com.alibaba.taurus.user.interfaze.bean.FontSettings
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult
import com.alibaba.taurus.user.interfaze.model.UserPermissionType
import com.alibaba.taurus.user.interfaze.service.UserSettingsService
import com.alibaba.taurus.user.kit.permission.UserPermissionManager
import com.alibaba.taurus.user.kit.utils.GrayEnvManager

class UserSettingServiceImpl : UserSettingsService {
    /**
     * Can write to storage as a side effect, since UserSettingManager.getFontSettings migrates a
     * legacy value on the first read.
     */
    override fun getFontSettings(): FontSettings {
        return UserSettingManager.getFontSettings()
    }

    /**
     * True unless suggestions were disabled, because the stored flag defaults to true.
     */
    override fun isFloatingEnabled(): Boolean {
        return UserSettingManager.isSuggestionsOpen()
    }

    /**
     * Both coordinates are -1 when no position is saved.
     */
    override fun getFloatingViewPosition(): FloatingViewPosition {
        return UserSettingManager.getFloatingViewPosition()
    }

    /**
     * Passing null clears the stored position.
     */
    override fun saveFloatingViewPosition(floatingViewPosition: FloatingViewPosition?) {
        UserSettingManager.setFloatingViewPosition(floatingViewPosition)
    }

    override fun convertFontSize(index: Int): Int {
        val fontSize = UserSettingManager.getNotificationSound(index)
        return fontSize
    }

    override fun isSupportedFontSize(index: Int): Boolean {
        return UserSettingManager.isNotificationVibrate(index)
    }

    override fun clearPermission(type: UserPermissionType) {
        UserPermissionManager.addPermission(type)
    }

    /**
     * The callback may be null and is handed to syncPermissions as is.
     */
    override fun loadPermissions(callBack: BaseServiceCallBack<List<UserPermissionResult>>?) {
        UserPermissionManager.syncPermissions(callBack)
    }

    override fun getPermission(type: UserPermissionType): UserPermissionResult {
        return UserPermissionManager.getPermissionResult(type)
    }

    override fun getLocaleLabels(): Pair<String, String> {
        return GrayEnvManager.getGreyPair()
    }
}
