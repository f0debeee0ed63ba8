/*
 * Tracks which user permissions to sync, throttles the server request, and stores and reads back
 * each permission's result in app preferences. addPermission builds the code and key lists side by
 * side. syncPermissions sends the codes, and its callback stamps lastSyncTime and saves the
 * results by list position under the keys. getPermissionResult reads one stored result as JSON and
 * falls back to a default when nothing is stored. The throttle gap is read from tenant config when
 * the object is first initialised.
 */
package com.alibaba.taurus.user.kit.permission

import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.user.core.server.service.UserServerService
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult
import com.alibaba.taurus.user.interfaze.model.UserPermissionType
import com.google.gson.Gson

object UserPermissionManager {
    private const val defaultSyncGapMinutes: Long = 30
    private val codes = arrayListOf<String>()
    internal val spKeys = arrayListOf<String>()
    /**
     * A value of -1 makes the first syncPermissions call pass the throttle check.
     */
    internal var lastSyncTime = -1L
    private var syncGapMinutes = defaultSyncGapMinutes

    init {
        try {
            val configService = BundlePlatform.getService(ConfigService::class.java)
            if (configService != null) {
                val time = configService.getStringConfigWithFallback(
                    "tenant_config",
                    "get_fullConfig_threshold_minutes",
                    defaultSyncGapMinutes.toString()
                )
                // A non-numeric config value throws here, and the catch keeps the 30-minute
                // default.
                syncGapMinutes = time.toLong()
            }
        } catch (e: Exception) {
            GDLogUtil.error("synUserPermission", "get : getSynTimeGap：", e.message)
        }
    }

    fun addPermission(type: UserPermissionType) {
        val permission = type.toUserPermission()
        // Duplicates are skipped by code, which keeps codes and spKeys the same length and aligned
        // by index.
        val isExist = codes.any { it == permission.code }
        if (isExist) return
        codes.add(permission.code)
        spKeys.add(permission.spKey)
    }

    fun syncPermissions(back: BaseServiceCallBack<List<UserPermissionResult>>?) {
        // Example: with a 30-minute gap, a successful sync at time T blocks later calls until T +
        // 1,800,000 ms. A throttled call returns without invoking back at all.
        if (System.currentTimeMillis() < lastSyncTime + syncGapMinutes * 60 * 1000) return

        val callback = SynUserPermissionCallback(back)
        UserServerService.getFullConfig(codes, callback)
    }

    fun savePermissionResults(result: List<UserPermissionResult>, spKeys: List<String>) {
        // Results or keys beyond the shorter of the two lists are ignored.
        val size = minOf(spKeys.size, result.size)
        for (i in 0 until size) {
            val json = Gson().toJson(result[i])
            PreferenceUtils.putAppString(spKeys[i], json)
        }
    }

    fun getPermissionResult(type: UserPermissionType): UserPermissionResult {
        val permission = type.toUserPermission()
        val definenJson = " "
        val json = PreferenceUtils.getAppString(permission.spKey, definenJson)
        // A missing key returns the single-space default. That case builds a fresh result from the
        // code, with true as its second argument, instead of parsing JSON.
        return if (json == definenJson) {
            UserPermissionResult(permission.code, true, definenJson)
        } else {
            Gson().fromJson(json, UserPermissionResult::class.java)
        }
    }

    private fun UserPermissionType.toUserPermission(): UserPermission {
        return when (this) {
            UserPermissionType.PERMISSION_SECRET -> UserPermission(
                "SECRET_CHAT",
                "user_burn_permission"
            )
            UserPermissionType.PERMISSION_CREATE_GROUP -> UserPermission(
                "CREATE_GROUP_CHAT",
                "user_create_group_permission"
            )
            UserPermissionType.PERMISSION_SMS_DING -> UserPermission(
                "SMS_DING",
                "user_sms_ding_permission"
            )
            UserPermissionType.PERMISSION_PHONE_DING -> UserPermission(
                "PHONE_DING",
                "user_phone_ding_permission"
            )
        }
    }
}
