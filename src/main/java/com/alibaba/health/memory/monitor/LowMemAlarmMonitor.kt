/*
 * Checks the Java heap and physical memory against the low-memory thresholds from
 * LooperMemTracker's config. When either one is low or critical, it notifies the registered
 * listeners on the main thread. It implements Callable, so a scheduler can drive checkLowMem
 * through call. Each run reads SystemInfo's usage ratio, maps it to an alarm level and posts an
 * AvailableMem snapshot for that resource. Smaller ratios raise higher alarms, so the ratio
 * behaves as the free fraction. The two checks are independent, so one run can post zero, one or
 * two batches of callbacks.
 */
package com.alibaba.health.memory.monitor

import android.os.Handler
import android.os.Looper
import com.alibaba.health.memory.monitor.base.AvailableMem
import com.alibaba.health.memory.monitor.base.Logger
import com.alibaba.health.memory.monitor.base.LooperMemTracker
import com.alibaba.health.memory.monitor.base.SystemInfo
import java.util.concurrent.Callable

object LowMemAlarmMonitor : Callable<Unit> {

    private const val TAG = "LowMemAlarmMonitor"

    override fun call() {
        checkLowMem()
    }

    private val listeners: MutableList<ILowMemListener> = ArrayList()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun checkLowMem() {
        // With no listeners the run reads and logs nothing.
        if (listeners.isEmpty()) {
            return
        }
        // check java heap
        val currentJavaHeapUsedRatio = SystemInfo.getInstance().javaHeap.usage
        val javaHeapLevel = javaHeapLevel(currentJavaHeapUsedRatio)
        if (javaHeapLevel == JAVA_HEAP_LOW || javaHeapLevel == JAVA_HEAP_CRITICAL) {
            // The snapshot is taken on the calling thread, so listeners receive the values that
            // triggered the alarm, not values read later on the main thread.
            val availableMem = javaHeapMem
            Logger.trace(
                TAG,
                "javaHeap low memory level = $javaHeapLevel, memInfo = $availableMem"
            )
            // Callbacks are delivered on the main looper, not on the thread that ran the check.
            mainHandler.post {
                for (listener in listeners) {
                    listener.onJavaHeapLowMem(availableMem, javaHeapLevel)
                }
            }
        }

        // check physic
        val currentPhysicUsedRatio = SystemInfo.getInstance().physicalMemory.usage
        val physicHeapLevel = physicLevel(currentPhysicUsedRatio)
        if (physicHeapLevel == PHYSIC_LOW || physicHeapLevel == PHYSIC_CRITICAL) {
            val physicMem = physicMem
            Logger.trace(
                TAG,
                "physic low memory level = $physicHeapLevel, memInfo = $physicMem"
            )
            mainHandler.post {
                for (listener in listeners) {
                    listener.onPhysicLowMem(physicMem, physicHeapLevel)
                }
            }
        }
    }

    /**
     * Free heap is max minus used, and the rate is SystemInfo's usage value passed through
     * unchanged. Nothing here refreshes SystemInfo, so the values are whatever it last stored.
     */
    val javaHeapMem: AvailableMem
        get() {
            val javaHeapInfo = SystemInfo.getInstance().javaHeap
            return AvailableMem(
                javaHeapInfo.max,
                javaHeapInfo.max - javaHeapInfo.used,
                javaHeapInfo.usage
            )
        }

    val physicMem: AvailableMem
        get() {
            val physicInfo = SystemInfo.getInstance().physicalMemory
            return AvailableMem(physicInfo.total.toLong(), physicInfo.available, physicInfo.usage)
        }


    fun addListener(listener: ILowMemListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ILowMemListener) {
        listeners.remove(listener)
    }

    /**
     * Empty default bodies let a listener override only the callback it needs.
     */
    abstract class ILowMemListener {
        open fun onJavaHeapLowMem(availableMem: AvailableMem, level: Int) {}

        open fun onPhysicLowMem(availableMem: AvailableMem, level: Int) {}
    }

    /**
     * Heap levels (1, 5) and physical levels (10, 15) use separate ranges, so a level value alone
     * tells which resource raised it; 0 means no alarm.
     */
    const val ALARM_NONE = 0

    const val JAVA_HEAP_LOW = 1
    const val JAVA_HEAP_CRITICAL = 5

    const val PHYSIC_LOW = 10
    const val PHYSIC_CRITICAL = 15

    /**
     * The very-low bound is tested first and both comparisons are strict. With javaHeapVeryLow
     * 0.15 and javaHeapLow 0.25, usage 0.10 gives CRITICAL, 0.20 gives LOW, and 0.25 gives
     * ALARM_NONE. If very-low is not below low, LOW is never returned.
     */
    fun javaHeapLevel(usage: Float): Int {
        return if (usage < LooperMemTracker.getConfig().lowMemThreshold.javaHeapVeryLow) {
            JAVA_HEAP_CRITICAL
        } else if (usage < LooperMemTracker.getConfig().lowMemThreshold.javaHeapLow) {
            JAVA_HEAP_LOW
        } else {
            ALARM_NONE
        }
    }

    /**
     * Uses the same strict, most-severe-first ordering as javaHeapLevel, with the physical bounds
     * from the config.
     */
    fun physicLevel(usage: Float): Int {
        return if (usage < LooperMemTracker.getConfig().lowMemThreshold.physicVeryLow) {
            PHYSIC_CRITICAL
        } else if (usage < LooperMemTracker.getConfig().lowMemThreshold.physicLow) {
            PHYSIC_LOW
        } else {
            ALARM_NONE
        }
    }

}
