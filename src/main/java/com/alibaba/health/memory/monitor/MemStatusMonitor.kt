/*
 * Tracks a four-step RuntimeMemLevel for the Java heap and for physical memory. It tells
 * listeners, on the main thread, only when the combined level changes. Each updateLevels run, also
 * reached through call, classifies both SystemInfo ratios against their configured thresholds and
 * stores the worse of the two as lastLevel. It then posts the old and new levels. The javaHeapMem
 * and physicMem getters give on-demand snapshots, refreshing SystemInfo first when its data is
 * older than 1.5 loop intervals.
 */
package com.alibaba.health.memory.monitor

import android.os.Handler
import android.os.Looper
import com.alibaba.health.memory.monitor.base.AvailableMem
import com.alibaba.health.memory.monitor.base.Logger
import com.alibaba.health.memory.monitor.base.LooperMemTracker
import com.alibaba.health.memory.monitor.base.MemStatusThreshold
import com.alibaba.health.memory.monitor.base.SystemInfo
import java.util.concurrent.Callable

object MemStatusMonitor : Callable<Unit> {

    private const val TAG = "MemStatusMonitor"

    override fun call() {
        updateLevels()
    }

    private val listeners: MutableList<IMemStatusListener> = ArrayList()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Per-resource levels from the latest updateLevels run; updateLevels is the only code that
     * writes them.
     */
    var javaLevel = RuntimeMemLevel.NORMAL
        private set
    var physicLevel = RuntimeMemLevel.NORMAL
        private set
    /**
     * Starts at NORMAL, so the first run that finds any pressure triggers a notification.
     */
    var lastLevel = RuntimeMemLevel.NORMAL
        private set


    fun updateLevels() {
        javaLevel = classifyLevel(
            SystemInfo.getInstance().javaHeap.usage,
            LooperMemTracker.getConfig().javaHeapThreshold
        )
        physicLevel = classifyLevel(
            SystemInfo.getInstance().physicalMemory.usage,
            LooperMemTracker.getConfig().physicMemThreshold
        )
        val newLevel = combineLevels(javaLevel, physicLevel)
        // If the combined level is unchanged, nothing is logged or posted, even when a
        // per-resource level moved. For example, heap going from MODERATE to NORMAL while physical
        // stays MODERATE keeps the combined level at MODERATE.
        if (lastLevel == newLevel) {
            return
        }
        Logger.trace(
            TAG,
            "mem status changed from $lastLevel to $newLevel, javaHeapLevel=$javaLevel, physicLevel=$physicLevel"
        )
        // Captured before lastLevel is overwritten, so the posted lambda reports the real previous
        // level.
        val oldLevel = lastLevel
        lastLevel = newLevel

        // lastLevel is updated even when there are no listeners, so a listener added later hears
        // only about changes from then on.
        if (listeners.isEmpty()) {
            return
        }
        mainHandler.post {
            for (listener in listeners) {
                listener.onLevelChanged(oldLevel, newLevel)
            }
        }
    }

    val javaHeapMem: AvailableMem
        get() {
            refreshIfStale()
            val javaHeapInfo = SystemInfo.getInstance().javaHeap
            return AvailableMem(
                javaHeapInfo.max,
                javaHeapInfo.max - javaHeapInfo.used,
                javaHeapInfo.usage
            )
        }

    val physicMem: AvailableMem
        get() {
            refreshIfStale()
            val physicInfo = SystemInfo.getInstance().physicalMemory
            return AvailableMem(physicInfo.total.toLong(), physicInfo.available, physicInfo.usage)
        }

    private fun refreshIfStale() {
        // With the default 15000 ms interval, data older than 22500 ms triggers a refresh.
        if (System.currentTimeMillis() - SystemInfo.getInstance().lastUpdateTime > (LooperMemTracker.getConfig().looperInternal * 1.5)) {
            SystemInfo.getInstance().refresh()
        }
    }

    fun addListener(listener: IMemStatusListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: IMemStatusListener) {
        listeners.remove(listener)
    }

    fun interface IMemStatusListener {
        fun onLevelChanged(oldLevel: RuntimeMemLevel, newLevel: RuntimeMemLevel)
    }

    /**
     * Strict comparisons run from most to least severe. With critical 0.15, low 0.30 and moderate
     * 0.60, usage 0.10 is CRITICAL, 0.20 is LOW, 0.45 is MODERATE and 0.60 is NORMAL.
     */
    private fun classifyLevel(usage: Float, threshold: MemStatusThreshold): RuntimeMemLevel {
        return when {
            usage < threshold.critical -> RuntimeMemLevel.CRITICAL
            usage < threshold.low -> RuntimeMemLevel.LOW
            usage < threshold.moderate -> RuntimeMemLevel.MODERATE
            else -> RuntimeMemLevel.NORMAL
        }
    }

    private fun combineLevels(
        javaLevel: RuntimeMemLevel,
        physicLevel: RuntimeMemLevel
    ): RuntimeMemLevel {
        // The more severe level wins; for example, heap LOW with physical MODERATE yields LOW.
        return when {
            javaLevel == RuntimeMemLevel.CRITICAL || physicLevel == RuntimeMemLevel.CRITICAL -> RuntimeMemLevel.CRITICAL
            javaLevel == RuntimeMemLevel.LOW || physicLevel == RuntimeMemLevel.LOW -> RuntimeMemLevel.LOW
            javaLevel == RuntimeMemLevel.MODERATE || physicLevel == RuntimeMemLevel.MODERATE -> RuntimeMemLevel.MODERATE
            else -> RuntimeMemLevel.NORMAL
        }
    }
}
