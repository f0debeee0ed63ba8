package com.alibaba.taurus.scan.utils

import android.os.Looper

/**
 * Helpers of the scan module.
 */
object ScanUtils {

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
