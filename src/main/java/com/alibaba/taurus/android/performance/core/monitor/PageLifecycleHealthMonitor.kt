/*
 * Samples memory and CPU use each time an activity is created, resumed, stopped or destroyed, once
 * start() has registered the listener. Each event adds a one-shot idle handler on the calling
 * thread's looper, and that handler posts the measurement to the Global handler, so sampling waits
 * until the queue is idle. CPU share is measured against baselines captured when an activity is
 * created, and getCpuTotalTime turns CPU sampling off for good after its first failed read. When
 * reserved Java heap passes 80% of the maximum on Android M or later, a low_memory_alarm error
 * trace is sent.
 */
package com.alibaba.taurus.android.performance.core.monitor

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.doraemon.impl.health.Statistics.power.CPUTimeUtils
import com.alibaba.fastjson.JSON
import com.alibaba.health.memory.monitor.DeviceRamLevel
import com.alibaba.taurus.android.performance.core.utils.MemoryUtil
import com.alibaba.taurus.android.performance.core.utils.PerformanceLogger
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.taobao.monitor.olympic.common.Global

object PageLifecycleHealthMonitor {
    private const val TAG = "PageLifecycleMemoryMonitor"
    /**
     * memoryRate is reserved Java heap divided by the runtime's maximum heap, a fraction from 0 to
     * 1; state holds one of the single-letter STATE_ codes.
     */
    data class PageMemoInfo(
        val pageName: String,
        val state: String,
        val totalMemory: Float,
        val memoryRate: Float
    )

    /**
     * cpuRate is a fraction of total CPU time, such as 0.15 for 15%.
     */
    data class PageCpuInfo(
        val pageName: String,
        val state: String,
        val cpuRate: Float
    )

    /**
     * Snapshots taken at the latest activity creation; later events of any activity are measured
     * against them until the next creation.
     */
    private var baseCpuTotalTime: Long = 0
    private var baseAppCpuTime: Long = 0
    private const val STATE_CREATED = "C"
    private const val STATE_RESUMED = "R"
    private const val STATE_STOPPED = "S"
    private const val STATE_DESTROYED = "D"

    // null until known; false once reading the total CPU time has failed
    private var cpuMonitorEnabled: Boolean? = null

    fun start() {
        PerformanceLogger.logDebug(TAG, "Start page lifecycle monitor!")
        AppStateTracker.getInstance().addActivityLifecycleListener(lifecycleListener)
    }

    /**
     * Removes the same listener instance that start() added.
     */
    fun stop() {
        PerformanceLogger.logDebug(TAG, "Stop page lifecycle monitor!")
        AppStateTracker.getInstance().removeActivityLifecycleListener(lifecycleListener)
    }

    private fun computeMemoryInfo(activity: Activity, state: String): PageMemoInfo {
        val pageName = activity::class.java.simpleName
        val memData = MemoryUtil.getMemoryData()
        val totalMemory = memData.totalMemory
        val runtime = Runtime.getRuntime()
        val maxRuntimeMemory = runtime.maxMemory()
        // Runtime.totalMemory counts heap the runtime has reserved, not only live objects, so 200
        // MB reserved of a 256 MB maximum gives about 0.78.
        val memoryUsage = runtime.totalMemory().toFloat() / maxRuntimeMemory
        return PageMemoInfo(pageName, state, totalMemory, memoryUsage)
    }

    private fun tracePageLifecycle(activity: Activity, state: String) {
        // Returning false below removes the handler after one run, so each lifecycle event yields
        // one sample.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                Global.instance().handler().post {
                    val info = computeMemoryInfo(activity, state)
                    val cpuInfo = computeCpuInfo(activity, state)
                    PerformanceLogger.logDebug(TAG, "Memory: ${JSON.toJSONString(info)}, CpuUsage: ${JSON.toJSONString(cpuInfo)}")
                    // The alarm needs both a rate above 0.8 and API 23 or later; extra memory
                    // details go in only when valid, while level, rate and page name are always
                    // sent.
                    if (info.memoryRate > 0.8f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val memoryData = MemoryHealthMonitor.getMemoryData()
                        val args: MutableMap<String, String> = HashMap()
                        if (memoryData != null && memoryData.isValid()) {
                            args.putAll(memoryData.toMap())
                        }
                        args["device_mem_level"] = DeviceRamLevel.getRamLevel().toString()
                        args["java_mem_rate"] = info.memoryRate.toString()
                        args["top_page"] = activity::class.java.simpleName
                        TraceUtils.logErrorWithArgs("app", "low_memory_alarm", args)
                    }
                }
                return false
            }

        })


    }

    private val lifecycleListener = object : AppStateTracker.ActivityLifecycleListener() {
        override fun onActivityCreated(param: Activity, savedInstanceState: Bundle?) {
            // The baseline is refreshed before the sample is queued, so the created sample's CPU
            // share covers only the time until that sample runs.
            updateBaseline(param.applicationContext)
            tracePageLifecycle(param, STATE_CREATED)
        }

        override fun onActivityResumed(param: Activity) {
            tracePageLifecycle(param, STATE_RESUMED)
        }

        override fun onActivityStopped(param: Activity) {
            tracePageLifecycle(param, STATE_STOPPED)
        }

        override fun onActivityDestroyed(param: Activity) {
            tracePageLifecycle(param, STATE_DESTROYED)
        }

        private fun updateBaseline(appContext: Context) {
            baseCpuTotalTime = getCpuTotalTime()
            // getCpuTotalTime on the line above has already set the flag, so even the first call
            // sees its result here.
            if (cpuMonitorEnabled == true) {
                val appCpuInfo = CPUTimeUtils.getCPUTimeByApp(appContext)
                baseAppCpuTime = appCpuInfo.stime + appCpuInfo.utime
            }
        }
    }

    private fun computeCpuInfo(activity: Activity, state: String): PageCpuInfo? {
        // Returns null while CPU reads are disabled by an earlier failure.
        if (cpuMonitorEnabled == true) {
            val pageName = activity::class.java.simpleName
            val totalCpuInfo = getCurrentTotalCpuTime()
            val appCpuInfo = CPUTimeUtils.getCPUTimeByApp(activity.applicationContext)
            val appTime = appCpuInfo.stime + appCpuInfo.utime
            val baseTotal = baseCpuTotalTime
            // app share of total CPU time since the last baseline, in hundredths
            val cpuRate = if (totalCpuInfo - baseTotal != 0L) (appTime - baseAppCpuTime) * 100 / (totalCpuInfo - baseTotal) else 0L
            // For an app delta of 30 over a total delta of 200, the integer division gives 15, so
            // cpuRate is 0.15.
            return PageCpuInfo(pageName, state, cpuRate.toFloat() / 100)
        }
        return null
    }

    private fun getCurrentTotalCpuTime(): Long = getCpuTotalTime()

    private fun getCpuTotalTime(): Long {
        // On the first failure the flag becomes false and later calls return 0 without trying
        // again. After a successful read the flag becomes true.
        if (cpuMonitorEnabled == null) {
            try {
                val total = CPUTimeUtils.getCPUTotalTime()
                cpuMonitorEnabled = true
                return total
            } catch (e: Throwable) {
                cpuMonitorEnabled = false
                return 0
            }

        }
        return if (cpuMonitorEnabled == true) CPUTimeUtils.getCPUTotalTime() else 0
    }
}
