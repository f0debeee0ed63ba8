/*
 * Reads this app's own ApplicationInfo from the package manager, using the context held by
 * ClassroomBaseManager.INSTANCE.
 */
package com.alibaba.android.dingtalk.classroom.base.util

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.alibaba.android.dingtalk.classroom.base.ClassroomBaseManager

class ApplicationUtils {

    companion object {

        fun getApplicationInfo(): ApplicationInfo{
            val context = ClassroomBaseManager.INSTANCE.context
            // Both flags are combined, so the returned info also carries the meta-data bundle and
            // the shared library file list.
            return context.packageManager.getApplicationInfo (
                context.packageName, PackageManager.GET_SHARED_LIBRARY_FILES or
                        PackageManager.GET_META_DATA
            )
        }
    }

}
