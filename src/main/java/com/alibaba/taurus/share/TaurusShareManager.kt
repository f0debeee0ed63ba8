/*
 * Process-wide holder, created lazily by getInstance, that keeps an application-level Context and
 * the system and Dingtalk share services built on it. It also checks whether an app is installed
 * by mapping an app key to a package through AppType.packageNames. isSystemShareAvailable combines
 * the SDK level with two remote config flags, one of which applies only on Xiaomi/MIUI devices.
 */
package com.alibaba.taurus.share

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.alibaba.android.dingtalkbase.utils.DDRomUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.share.impl.SystemShareServiceImpl
import com.alibaba.taurus.share.impl.dingtalk.DingtalkShareServiceImpl
import com.alibaba.taurus.share.interfaze.AppType
import com.alibaba.taurus.share.interfaze.app.dingtalk.DingtalkShareService
import com.alibaba.taurus.share.interfaze.system.SystemShareService

class TaurusShareManager private constructor(context: Context) {
    private var context: Context

    var systemShareService: SystemShareService
    var dingtalkShareService: DingtalkShareService

    init {
        // Storing the application context keeps this long-lived singleton and its services from
        // holding on to an Activity.
        this.context = if (context is Application) context else context.applicationContext
        this.systemShareService = SystemShareServiceImpl(this.context)
        this.dingtalkShareService = DingtalkShareServiceImpl(this.context)
    }

    /**
     * Uses the context argument, not the stored one. An unknown or blank app key returns false,
     * and so does a package the system does not know, which is logged and swallowed.
     */
    fun isAppInstalled(context: Context, app: String): Boolean {
        val packName: String? = AppType.packageNames[app]
        if (packName == null || packName.isBlank()) {
            return false
        }

        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(packName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return packageInfo != null
    }

    /**
     * 远程配置是否开启系统分享
     */
    private fun isSystemShareEnabled(): Boolean {
        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        return if (configService != null) {
            configService.getBooleanConfig("share_opt_system_share", false)
        } else false
    }

    /**
     * 小米机型上远程配置是否开启系统分享
     */
    private fun isXiaomiSystemShareEnabled(): Boolean {
        // On other devices this is always false, whatever the config says. On Xiaomi/MIUI devices
        // the flag defaults to true, including when the config service is missing.
        if (!DDRomUtils.isMiui() && !DDRomUtils.isXiaomi()) {
            return false
        }
        val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        return if (configService != null) {
            configService.getBooleanConfig("share_opt_xiaomi_system_share", true)
        } else true
    }

    /**
     * 系统级分享是否可用
     */
    fun isSystemShareAvailable(): Boolean {
        // Below API 30 system share is never offered. Example: on SDK 31, a MIUI device with no
        // config service gets false || true, which is true.
        if (Build.VERSION.SDK_INT < 30) {
            return false
        }
        return isSystemShareEnabled() || isXiaomiSystemShareEnabled()
    }

    companion object {
        private var instance: TaurusShareManager? = null

        /**
         * Not synchronized. The context from the first call builds the instance, and the context
         * passed to later calls is ignored.
         */
        fun getInstance(context: Context): TaurusShareManager {
            if (instance == null) {
                instance = TaurusShareManager(context)
            }

            return instance as TaurusShareManager
        }
    }
}
