/*
 * Records per-user flags for one-time navigator tips in key-value storage: dismissTip writes false
 * for a known tip key, and shouldShowTip reads it back with a default of true, so a tip keeps
 * showing until it is dismissed once. Both methods rebuild the same storage handle from the
 * isolation flag, so a caller must pass the same flag to both to reach the same value.
 */
package com.alibaba.taurus.navigator.utils

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.storage.ISpStorage
import com.alibaba.dinggov.foundation.storage.StorageOption
import com.alibaba.dinggov.foundation.storage.StorageService

object NavigatorDataHelper {


    /**
     * 是否显示引导过了
     *
     */
    const val editTip = "navigator_edit_tip"
    const val editClickTip = "navigator_edit_click_tip"
    const val dragTip = "navigator_drag_tip"
    const val dataChangeCloseTip = "navigator_data_change_close_tip"


    private const val TAG = "NavigatorDataHelper"

    // 存储的用户，公共的 当前Tab缓存地方
    private const val navigatorSuffix = "Navigator"
    private const val cacheName = "cache_navigator"

    /**
     * With isolation on, the module name is the current access token plus the suffix, so each
     * login keeps its own flags. With it off, all users share the module named by the suffix
     * alone. A type outside the four keys writes nothing.
     */
    fun dismissTip(type: String, isolation: Boolean = true) {
        val storageService = BundlePlatform.getService(StorageService::class.java)
        val accessToken = LoginManager.getInstance().accessToken
        val spStorage: ISpStorage = storageService!!.getSpStorage(
            StorageOption.Builder().setModuleName(if (isolation) "$accessToken$navigatorSuffix" else navigatorSuffix).setIsolation(isolation).build()
        )
        when (type) {
            editTip -> {
                spStorage.putBoolean(editTip, false)
            }
            editClickTip -> {
                spStorage.putBoolean(editClickTip, false)
            }
            dragTip -> {
                spStorage.putBoolean(dragTip, false)
            }
            dataChangeCloseTip -> {
                spStorage.putBoolean(dataChangeCloseTip, false)
            }
        }
    }

    fun shouldShowTip(type: String, isolation: Boolean = true): Boolean {
        val storageService = BundlePlatform.getService(StorageService::class.java)
        val accessToken = LoginManager.getInstance().accessToken
        val spStorage: ISpStorage = storageService!!.getSpStorage(
            StorageOption.Builder().setModuleName(if (isolation) "$accessToken$navigatorSuffix" else navigatorSuffix).setIsolation(isolation).build()
        )
        // Unknown types fall to else and return true, so a misspelled key shows its tip every
        // time.
        return when (type) {
            editTip -> {
                spStorage.getBoolean(editTip, true)
            }
            editClickTip -> {
                spStorage.getBoolean(editClickTip, true)
            }
            dragTip -> {
                spStorage.getBoolean(dragTip, true)
            }
            dataChangeCloseTip -> {
                spStorage.getBoolean(dataChangeCloseTip, true)
            }
            else -> {
                true
            }
        }
    }
}
