/*
 * Scan interceptor that claims QR results pointing at the tenant's configured app share URL and
 * tagged qrcodeType=only_download. It hands such results to an external app picker. accepts
 * performs the match using ConfigService. interceptWithoutController then opens the scanned text
 * as an ACTION_VIEW intent through a chooser.
 */
package com.alibaba.taurus.user.kit.share

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.scan.interceptor.Interceptor
import com.alibaba.taurus.scan.interceptor.InterceptorCallback
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.kit.R

const val DOWNLOAD_INTERCEPTOR_NAME = "com.alibaba.taurus.user.kit.share.DownloadInterceptor"

/**
 * @description: 页面直接下载码的扫码拦截器
 */
class DownloadInterceptor : Interceptor {
    override val strategy: String get() {
        return DOWNLOAD_INTERCEPTOR_NAME
    }

    override val priority: Int get() {
        return 10
    }

    override fun accepts(result: String): Boolean {
        try {
            val configService =
                BundlePlatform.getService(ConfigService::class.java) ?: return false
            val shareUrl = configService.getStringConfigWithFallback("tenant_config", "android_app_share_url", "")
            val shareUri = if (shareUrl != null) Uri.parse(shareUrl) else null
            // When shareUrl is null, scanUri stays null, so qrcodeType is null and the result is
            // false.
            val scanUri = if (shareUrl != null) Uri.parse(result) else null
            val qrcodeType = scanUri?.getQueryParameter("qrcodeType")
            return "${shareUri?.host}://${shareUri?.path}" == "${scanUri?.host}://${scanUri?.path}" && qrcodeType == "only_download"
        } catch (e: Exception) {
            UserLogUtils.logException(DOWNLOAD_INTERCEPTOR_NAME, "", e)
        }
        return false
    }

    override fun interceptWithoutController(result: String, callback: InterceptorCallback) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(result)
        // MATCH_DEFAULT_ONLY restricts the check to activities that can be started by this
        // implicit intent.
        val activities = DinggovAppContext.getApplication().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (activities.isNotEmpty()) {
            // The chooser is launched from the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is added. The callback reports success only when at least one
            // activity resolved.
            DinggovAppContext.getApplication().startActivity(Intent.createChooser(intent, DinggovAppContext.getApplication().getString(R.string.taurus_user_choose_open_type)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            callback.onResult(true, result)
        }
    }

    override val mode: Int get() {
        return 3
    }

}
