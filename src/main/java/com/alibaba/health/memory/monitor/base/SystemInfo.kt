package com.alibaba.health.memory.monitor.base

import java.io.File

/**
 * The latest snapshot of the Java heap and the device's physical memory, in kB, read by refresh().
 * Each usage is the free share of its total (0..1), so smaller means less memory left; the
 * monitors' thresholds compare it that way.
 */
object SystemInfo {

    class JavaHeap {
        var max: Long = 0
        var used: Long = 0
        var usage: Float = 1f
    }

    class PhysicalMemory {
        var total: Int = 0
        var available: Long = 0
        var usage: Float = 1f
    }

    val javaHeap = JavaHeap()

    val physicalMemory = PhysicalMemory()

    @Volatile
    var lastUpdateTime: Long = 0
        private set

    @JvmStatic
    fun getInstance(): SystemInfo = this

    @Synchronized
    fun refresh() {
        val runtime = Runtime.getRuntime()
        javaHeap.max = runtime.maxMemory() / 1024
        javaHeap.used = (runtime.totalMemory() - runtime.freeMemory()) / 1024
        javaHeap.usage = if (javaHeap.max > 0) (javaHeap.max - javaHeap.used).toFloat() / javaHeap.max else 1f

        // MemTotal and MemAvailable of /proc/meminfo are in kB; an unreadable file leaves the last values.
        try {
            val values = HashMap<String, Long>()
            File("/proc/meminfo").forEachLine { line ->
                val parts = line.split(Regex("\\s+"))
                if (parts.size >= 2) {
                    parts[1].toLongOrNull()?.let { values[parts[0].removeSuffix(":")] = it }
                }
            }
            val total = values["MemTotal"] ?: 0L
            physicalMemory.total = total.toInt()
            physicalMemory.available = values["MemAvailable"] ?: values["MemFree"] ?: 0L
            physicalMemory.usage = if (total > 0) physicalMemory.available.toFloat() / total else 1f
        } catch (e: Exception) {
            Logger.logDebug("SystemInfo", "read meminfo failed: ${e.message}")
        }
        lastUpdateTime = System.currentTimeMillis()
    }
}
