/*
 * Samples this process's memory use as one snapshot: the device-wide ActivityManager.MemoryInfo,
 * plus total, Dalvik and native PSS converted from kilobytes to megabytes. Any failure is logged
 * and leaves the affected figures at 0.
 */
package com.alibaba.taurus.android.performance.core.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import com.alibaba.dinggov.DinggovAppContext

object MemoryUtil {

    private const val TAG = "MemoryUtil"

    /**
     * The three Float fields are in megabytes, and memoryInfo is never null, even when every PSS
     * figure stays 0.
     */
    class MemoryData(val memoryInfo: ActivityManager.MemoryInfo, val totalMemory: Float, val dalvikPss: Float, val nativePss: Float)


    @JvmStatic
    fun getMemoryData(): MemoryData {
        var totalMemory = 0.0f
        var dalvikMemory = 0.0f
        var nativePss = 0.0f
        val activityManager = DinggovAppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        try {
            activityManager.getMemoryInfo(memoryInfo)
            var debugMemoryInfo: Debug.MemoryInfo? = null
            // Above API 28 the figures come from Debug.getMemoryInfo. On older releases they come
            // from getProcessMemoryInfo for this pid, which returns an array from which only the
            // first entry is used.
            if (Build.VERSION.SDK_INT > 28) {
                debugMemoryInfo = Debug.MemoryInfo().apply { Debug.getMemoryInfo(this) }
            } else {
                activityManager.getProcessMemoryInfo(intArrayOf(Process.myPid()))?.let { processInfo ->
                    if (processInfo.isNotEmpty()) {
                        debugMemoryInfo = processInfo[0]
                    }
                }
            }
            // With no source, the outer catch logs the exception and all three figures stay 0.
            if (debugMemoryInfo == null)
                throw NullPointerException()
            debugMemoryInfo?.totalPss?.let {
                // PSS is reported in kilobytes, so dividing by 1024 gives megabytes; for example,
                // 204800 gives 200.0. A negative total is clamped to 0.
                totalMemory = if (it >= 0) {
                    it / 1024.0f
                } else {
                    0.0f
                }
            }
            try {
                debugMemoryInfo?.let {
                    dalvikMemory = it.dalvikPss / 1024.0f
                    nativePss = it.nativePss / 1024.0f
                }
            } catch (exception: Exception) {
                PerformanceLogger.logException(TAG, "getMemoryData:", exception)
            }
        } catch (exception: Exception) {
            PerformanceLogger.logException(TAG, "getMemoryData:", exception)
        }
        return MemoryData(memoryInfo, totalMemory, dalvikMemory, nativePss)
    }
}
