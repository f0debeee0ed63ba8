/*
 * Forwards ANR-monitoring log calls to GDLogUtil, passing the fixed tag below as the primary tag
 * along with the caller's subTag and message; @JvmStatic lets Java callers reach each method as a
 * static call.
 */
package com.alibaba.taurus.android.crash.anr

import com.alibaba.dinggov.util.GDLogUtil

internal object ANRLogger {
    /**
     * Shared primary tag for every call in this object, so ANR output can be filtered apart from
     * other GDLogUtil users.
     */
    private const val TAG = "AnrCanary"

    @JvmStatic
    fun info(subTag: String?, message: String?) {
        GDLogUtil.verbose(TAG, subTag, message);
    }

    @JvmStatic
    fun debug(subTag: String?, message: String?) {
        GDLogUtil.debug(TAG, subTag, message);
    }

    @JvmStatic
    fun warn(subTag: String?, message: String?) {
        GDLogUtil.info(TAG, subTag, message);
    }

    @JvmStatic
    fun verbose(subTag: String?, message: String?) {
        GDLogUtil.warn(TAG, subTag, message)
    }

    @JvmStatic
    fun error(subTag: String?, message: String?) {
        GDLogUtil.error(TAG, subTag, message)
    }

    @JvmStatic
    fun info(subTag: String?, message: String?, th: Throwable?) {
        GDLogUtil.errorWithThrowable(TAG, subTag, message, th)
    }
}
