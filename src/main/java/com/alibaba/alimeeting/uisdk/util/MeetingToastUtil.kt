/*
 * Shows a toast for a string resource, using either a given context or the DinggovAppContext
 * application.
 */
package com.alibaba.alimeeting.uisdk.util

import android.content.Context
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ToastUtil

/**
 * toast工具
 */
object MeetingToastUtil {

    fun showToast(resourceId: Int, context: Context) {
        ToastUtil.showToast(context, context.getString(resourceId))
    }

    fun showAppToast(resourceId: Int) {
        // Uses the application context, so it works without an activity.
        ToastUtil.showToast(DinggovAppContext.application, DinggovAppContext.application.getString(resourceId))
    }

}
