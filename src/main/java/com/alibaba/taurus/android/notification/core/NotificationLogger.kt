package com.alibaba.taurus.android.notification.core

import com.alibaba.dinggov.util.GDLogUtil

object NotificationLogger {
    private const val MODULE = "TaurusNotification"

    @JvmStatic
    fun logWarn(tag: String, message: String?) {
        GDLogUtil.warn(MODULE, tag, message)
    }

    @JvmStatic
    fun logThrowable(tag: String, message: String?, throwable: Throwable?) {
        GDLogUtil.errorWithThrowable(MODULE, tag, message, throwable)
    }
}
