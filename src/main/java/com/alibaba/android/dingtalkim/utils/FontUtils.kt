/*
 * Makes a context's font scale match the user's font setting, so text scales as the user chose.
 */
package com.alibaba.android.dingtalkim.utils

import android.content.Context
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.user.interfaze.service.UserSettingsService

object FontUtils {
    @JvmStatic
    fun syncFontScale(context: Context) {
        val userSettingsService = BundlePlatform.getService(UserSettingsService::class.java)
        if (userSettingsService != null) {
            val configuration = context.resources.configuration
            if (configuration.fontScale != userSettingsService.getFontSettings()
                    .getFontScaleSize()
            ) {
                configuration.fontScale = userSettingsService.getFontSettings()
                    .getFontScaleSize()
                val metrics = context.resources.displayMetrics
                context.resources.updateConfiguration(configuration, metrics)
            }
        }
    }
}
