/*
 * Samples this process's memory once a minute and logs it as a trace event. start() posts
 * memoryCheckTask after one minute, and the task reposts itself after each run, so sampling goes
 * on until stop() removes the pending post. Both do nothing below API 23, which the per-category
 * memoryStats lookup needs. Each run reads a MemoryData snapshot and reports it only if every
 * field is positive.
 */
package com.alibaba.taurus.android.performance.core.monitor

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.health.memory.monitor.DeviceRamLevel
import com.alibaba.taurus.android.performance.core.utils.PerformanceLogger
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.taobao.monitor.olympic.common.Global

/**
 * 内存检测
 */
object MemoryHealthMonitor {

    private const val TAG = "MemoryHealthMonitor"

    private const val traceCategory = "app"
    private const val traceName = "memory"
    private const val sampleIntervalMs = 1 * 60 * 1000L

    private val memoryCheckTask = object : Runnable {
        override fun run() {
            reportMemory()
            // Reposting after the report makes each one-minute gap count from the end of the
            // previous sample, so runs never overlap.
            Global.a().c().postDelayed(this, sampleIntervalMs)
        }
    }

    fun start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Global.a().c().postDelayed(memoryCheckTask, sampleIntervalMs)
        }
    }

    fun stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Global.a().c().removeCallbacks(memoryCheckTask)
        }
    }

    data class MemoryData(
        val totalMemory: Int,
        val javaHeap: Int,
        val nativeHeap: Int,
        val code: Int,
        val stack: Int,
        val graphics: Int
    ) {
        /**
         * One missing or zero category drops the whole sample, because getMemoryData fills absent
         * keys with 0.
         */
        fun isValid(): Boolean {
            return totalMemory > 0 && javaHeap > 0 && nativeHeap > 0 && code > 0 && stack > 0 && graphics > 0
        }

        fun toMap(): Map<String, String> {
            val map = HashMap<String, String>()
            map["total"] = totalMemory.toString()
            map["java"] = javaHeap.toString()
            map["native"] = nativeHeap.toString()
            map["code"] = code.toString()
            map["stack"] = stack.toString()
            map["graphics"] = graphics.toString()
            return map
        }
    }

    fun getMemoryData(): MemoryData? {
        try {
            val context = DinggovAppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            context.getMemoryInfo(memoryInfo)

            // Only the current process id is requested, so the array holds at most this process's
            // entry. A null or empty result returns null.
            val memoryInfoArr = context.getProcessMemoryInfo(intArrayOf(android.os.Process.myPid()))
            var memoryInfo2 = if (memoryInfoArr != null && memoryInfoArr.isNotEmpty()) {
                memoryInfoArr[0]
            } else null

            if (memoryInfo2 == null) return null

            // totalPss is in kilobytes. A negative value becomes 0, which isValid then rejects.
            val totalMemory = if (memoryInfo2.totalPss >= 0) {
                memoryInfo2.totalPss
            } else {
                0
            }
            // memoryStats values are kilobyte strings. An absent key gives 0, and a non-numeric
            // value throws NumberFormatException, which the catch below turns into a null return.
            val javaHeap = memoryInfo2.memoryStats["summary.java-heap"]?.toInt() ?: 0
            val nativeHeap = memoryInfo2.memoryStats["summary.native-heap"]?.toInt() ?: 0
            val codeMemory = memoryInfo2.memoryStats["summary.code"]?.toInt() ?: 0
            val stackMemory = memoryInfo2.memoryStats["summary.stack"]?.toInt() ?: 0
            val graphicsMemory = memoryInfo2.memoryStats["summary.graphics"]?.toInt() ?: 0

            return MemoryData(
                totalMemory = totalMemory,
                javaHeap = javaHeap,
                nativeHeap = nativeHeap,
                code = codeMemory,
                stack = stackMemory,
                graphics = graphicsMemory
            )
        } catch (e: Exception) {
            // A failed read yields null, which reportMemory skips, so the task still reposts
            // itself.
            e.printStackTrace()
            PerformanceLogger.logException(TAG, "getMemoryData: ", e)
        }
        return null
    }

    private fun reportMemory() {
        val memoryData = getMemoryData()
        if (memoryData != null && memoryData.isValid()) {
            val params: MutableMap<String?, String?> = java.util.HashMap()
            params.putAll(memoryData.toMap())
            // Adds the device RAM level and a fixed monitorType tag to the six memory fields
            // before logging.
            params["device_mem_level"] = DeviceRamLevel.getRamLevel().toString()
            params["monitorType"] = "performance"
            TraceUtils.logInfoWithArgs(traceCategory, traceName, params)
        }
    }

}
