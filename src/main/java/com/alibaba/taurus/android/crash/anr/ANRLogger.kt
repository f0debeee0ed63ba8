package com.alibaba.taurus.android.crash.anr

import com.alibaba.dinggov.util.GDLogUtil

/**
 * Sends every message to GDLogUtil under the fixed tag AnrCanary; the three-argument info overload
 * hands its throwable to errorWithThrowable.
 */
internal object ANRLogger {
    private const val TAG = "AnrCanary"

    @JvmStatic
    fun info(s: String?, s2: String?) {
        GDLogUtil.verbose(TAG, s, s2);
    }

    @JvmStatic
    fun debug(s: String?, s2: String?) {
        GDLogUtil.debug(TAG, s, s2);
    }

    @JvmStatic
    fun warn(s: String?, s2: String?) {
        GDLogUtil.info(TAG, s, s2);
    }

    @JvmStatic
    fun verbose(s: String?, s2: String?) {
        GDLogUtil.warn(TAG, s, s2)
    }

    @JvmStatic
    fun error(s: String?, s2: String?) {
        GDLogUtil.error(TAG, s, s2)
    }

    @JvmStatic
    fun info(s: String?, s2: String?, th: Throwable?) {
        GDLogUtil.errorWithThrowable(TAG, s, s2, th)
    }
}
