/*
 * Looks up the host app's own ApplicationInfo through the context held by ConfigBaseManager. It
 * asks for meta-data so that the metaData bundle scanned by ClassPathConfig is filled in.
 */
package com.alibaba.android.dingtalk.config.base.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.alibaba.android.dingtalk.config.base.ConfigBaseManager

class ApplicationUtils {
    companion object {
        fun getApplicationInfo(): ApplicationInfo? {
            val context: Context = ConfigBaseManager.instance.context
            return context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA or PackageManager.GET_SHARED_LIBRARY_FILES
            )
        }
    }
}
