/*
 * Watches wakelock acquire and release calls while the app is in the background and reports heavy
 * use. The init block sets isBackground from app state callbacks and screen-off broadcasts.
 * start() registers a listener that adds or closes WakelockRecord entries in wakelockRecordMap,
 * keyed by the calling class. The first acquire into an empty map schedules wakelockCheckTask five
 * minutes later; each acquire checks the held count and each release checks the summed hold time.
 * A report logs the holders and clears the map, which starts a new round; going to the foreground
 * also clears it and cancels the pending check.
 */
package com.alibaba.taurus.android.performance.core.health

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.health.monitor.Monitor
import com.alibaba.doraemon.health.monitor.SystemResListener
import com.alibaba.taurus.android.performance.core.utils.PerformanceLogger
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.taobao.monitor.olympic.common.Global
import java.util.LinkedList

object BackgroundWakeupMonitor {

    private const val TAG = "BackgroundWakeupMonitor"

    /**
     * Written by the app state callbacks and the screen receiver, and read under the lock by the
     * listener. Only the foreground callback sets it back to false, because the screen-on action
     * is in the filter but is ignored.
     */
    private var isBackground = false

    /**
     * Each list holds one calling class's records in acquire order. Keys keep insertion order,
     * which checkWakelockCount relies on. The map is also the lock for every read and write of the
     * records.
     */
    private val wakelockRecordMap: LinkedHashMap<String, LinkedList<WakelockRecord>> = LinkedHashMap()

    /**
     * 每轮持锁上限
     */
    private const val wakelockTimeLimitMs: Long = 5 * 60 * 1000

    /**
     * 同时持锁数量上限
     */
    private const val maxWakelockCount = 20

    /**
     * 持锁时长上限
     */
    private const val longHoldLimitMs = 3600000

    /**
     * 检测持锁任务
     */
    private val wakelockCheckTask = object : Runnable {
        // Runs once, five minutes after the acquire that opened a round, and is not rescheduled. A
        // round under the limit is then checked only on each release, until a clear lets an
        // acquire schedule it again.
        override fun run() {
            // 检查后台持锁总时长
            if (getTotalWakelockTime() > wakelockTimeLimitMs) {
                reportHighPower(1)
            }
        }
    }

    /**
     * An endTime of 0 marks a lock that is still held.
     */
    data class WakelockRecord(val startTime: Long, var endTime: Long)

    init {
        // 监听application前后台状态
        AppStateTracker.getInstance().addAppStateChangeListener(object : AppStateTracker.AppStateChangeListener {
            override fun onAppForeground() {
                isBackground = false
                // Clearing and cancelling together mean the next background period starts empty,
                // so its first acquire schedules a fresh check.
                synchronized(wakelockRecordMap) {
                    wakelockRecordMap.clear()
                    Global.a().c().removeCallbacks(wakelockCheckTask)
                }
            }

            override fun onAppBackground() {
                isBackground = true
            }
        })

        // 监听屏幕状态
        val adapter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        adapter.addAction(Intent.ACTION_SCREEN_ON)
        /**
         * Screen off counts as background even with an activity in front, so locks taken with the
         * screen off are tracked too.
         */
        DinggovAppContext.getApplication().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (Intent.ACTION_SCREEN_OFF == intent?.action) {
                    isBackground = true
                }
            }
        }, adapter)
    }

    /**
     * 开始后台耗电监控
     */
    fun start() {
        PerformanceLogger.logDebug(TAG, "Start background wakeup monitor!")
        val monitor = Doraemon.getArtifact("MONITOR") as Monitor
        monitor.addSystemResListener(
            4,
            object : SystemResListener {
                override fun onSystemResCalled(
                    resType: Int,
                    callMethod: String,
                    stacktrace: StackTraceElement?,
                    vararg args: Any?
                ) {
                    if (resType != 4) {
                        return
                    }

                    synchronized(wakelockRecordMap) {
                        // 如果不在后台则停止记录
                        if (!isBackground) {
                            return
                        }

                        // Records are grouped by the class of the calling stack frame; an event
                        // without a frame is dropped.
                        val name = stacktrace?.className ?: return
                        when (callMethod) {
                            "acquire" -> {
                                PerformanceLogger.logInfo(
                                    TAG,
                                    "onSystemResCalled: $name acquire lock"
                                )
                                // An empty map marks the start of a round, so only the first
                                // acquire after a clear schedules the check.
                                if (wakelockRecordMap.size == 0) {
                                    // 5分钟后进行后台耗电检测
                                    Global.a().c().postDelayed(
                                        wakelockCheckTask,
                                        wakelockTimeLimitMs
                                    )
                                }
                                // 缓存持锁记录
                                var record = wakelockRecordMap[name]
                                if (record == null) {
                                    record = LinkedList<WakelockRecord>()
                                    wakelockRecordMap[name] = record
                                }
                                record.add(WakelockRecord(System.currentTimeMillis(), 0))
                                checkWakelockCount()
                            }

                            "release" -> {
                                PerformanceLogger.logInfo(
                                    TAG,
                                    "onSystemResCalled: $name release lock"
                                )
                                val record = wakelockRecordMap[name]
                                // A release from a class with no record this round, such as a lock
                                // taken before going to the background, is ignored.
                                if (record != null) {
                                    // Closes the oldest open record of that class, which may not
                                    // be the lock instance that was released.
                                    for (wakelockRecord in record) {
                                        if (wakelockRecord.endTime == 0L) {
                                            wakelockRecord.endTime = System.currentTimeMillis()
                                            break
                                        }
                                    }
                                    checkWakelockTime()
                                }
                            }

                            else -> {
                                // do nothing
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * 检查持锁时间
     */
    private fun checkWakelockTime() {
        // Runs only on release. Every lock counts separately, so two locks held together for three
        // minutes sum to six minutes and go over the five-minute limit.
        if (getTotalWakelockTime() > wakelockTimeLimitMs) {
            reportHighPower(1)
        }
    }

    /**
     * 检查持锁数量
     */
    private fun checkWakelockCount() {
        // The listener already holds this lock when it calls here. JVM monitors are reentrant, so
        // the nested synchronized blocks here and in reportHighPower do not block.
        synchronized(wakelockRecordMap) {
            // Counts only records still held; released records stay in the map until it is cleared.
            val wakelockCount: Int = getWakelockCount()
            // Only more than 20 held locks triggers the check; exactly 20 does not.
            if (wakelockCount > maxWakelockCount) {
                val records = wakelockRecordMap.values.map { list -> list.filter { it.endTime == 0L } }
                // Walks the classes in insertion order and subtracts each one's held count from an
                // allowance of 20. Where the allowance falls to zero or below, it takes the record
                // at index -remainCount. Example: held counts 15 then 8 give 20-15=5, then 5-8=-3,
                // so index 3 of the second list. The index is always in range because the
                // allowance was positive before that subtraction.
                var remainCount = maxWakelockCount
                for (recordList in records) {
                    remainCount -= recordList.size
                    if (remainCount <= 0) {
                        val longHoldWakelock: WakelockRecord = recordList[-remainCount]
                        // Reports only if that record was acquired more than an hour ago.
                        if (longHoldWakelock.startTime + longHoldLimitMs < System.currentTimeMillis()) {
                            reportHighPower(2)
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Open records count up to now. Released records keep adding to the sum until the map is
     * cleared.
     */
    private fun getTotalWakelockTime(): Long {
        var totalWakelockTime: Long = 0
        synchronized(wakelockRecordMap) {
            for (recordList in wakelockRecordMap.values) {
                for (record in recordList) {
                    // 持锁中取当前系统时间
                    totalWakelockTime +=
                        (if (record.endTime == 0L) System.currentTimeMillis() else record.endTime) - record.startTime
                }
            }
        }
        return totalWakelockTime
    }

    /**
     * 获取持锁数量
     */
    private fun getWakelockCount(): Int {
        var wakelockCount = 0
        synchronized(wakelockRecordMap) {
            for (recordList in wakelockRecordMap.values) {
                wakelockCount += recordList.count { it.endTime == 0L }
            }
        }
        return wakelockCount
    }

    /**
     * 上报持锁时间或数量超过上限
     */
    private fun reportHighPower(type: Int) {
        // 持锁时间超过上限
        if (type == 1) {
            val param: MutableMap<String, String> = HashMap(2)
            param["rule"] = "WakelockTime"
            val allWakelockTime: Long = getTotalWakelockTime()
            // Truncates to whole minutes, so 450000 ms logs "7".
            param["time"] = (allWakelockTime / 60 / 1000).toString()
            TraceUtils.logDuration("Performance", "HighPower", 1, param)
            printWakelockInfo()
            synchronized(wakelockRecordMap) {
                // Clearing ends the round; the next background acquire finds the map empty and
                // schedules a new check.
                wakelockRecordMap.clear()
            }
        } else if (type == 2) {
            val param: MutableMap<String, String> = HashMap(2)
            param["rule"] = "WakelockCount"
            val wakelockCount: Int = getWakelockCount()
            param["count"] = wakelockCount.toString()
            TraceUtils.logDuration("Performance", "HighPower", 1, param)
            printWakelockInfo()
            synchronized(wakelockRecordMap) {
                wakelockRecordMap.clear()
            }
        }
    }

    /**
     * 打印锁持有者
     */
    private fun printWakelockInfo() {
        synchronized(wakelockRecordMap) {
            // An end of 0 in this output means the lock was still held.
            if (wakelockRecordMap.size > 0) {
                PerformanceLogger.logError(TAG, "======printWakelockInfo======")
                for ((key, value) in wakelockRecordMap) {
                    PerformanceLogger.logError(TAG, key)
                    for (record in value) {
                        PerformanceLogger.logError(
                            TAG,
                            "start:" + record.startTime + "~" + record.endTime
                        )
                    }
                }
            }
        }
    }

}
