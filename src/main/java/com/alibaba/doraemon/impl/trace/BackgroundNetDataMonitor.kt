/*
 * On Huawei and HarmonyOS devices, this watches socket send and receive log lines while the app
 * state is 2 or the screen is off, and reports a HighPower trace when traffic is too frequent.
 * collectNetDataLog moves parsing to a new thread. There, each matching line becomes a pooled
 * NetData timestamp, appended to netDataList under the object's lock. After each line, two
 * frequency rules are checked; a hit traces and empties the list, and otherwise a buffer spanning
 * over 25 minutes is dropped. Going to the foreground clears the buffer and the screen-off flag.
 */
package com.alibaba.doraemon.impl.trace

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.DeviceUtil
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.im.utils.IMConfigUtil
import com.alibaba.taurus.im.utils.IMLogger

import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.LinkedList

object BackgroundNetDataMonitor {

    private const val TAG = "BackgroundNetDataMonitor"

    @SuppressLint("SimpleDateFormat")
    private val simpleDataFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    //链表
    private val netDataList: LinkedList<NetData> = LinkedList()

    /**
     * Runs once, on first use of the object: it registers the app-state listener and a receiver
     * for screen on and off broadcasts on the application.
     */
    init {
        AppStateTracker.getInstance()
            .addAppStateChangeListener(object : AppStateTracker.AppStateChangeListener {
                override fun onAppForeground() {
                    IMLogger.logError(TAG, "app enter foreground!")
                    // Locks the same monitor as synchronized(this) in collectNetDataLogImpl, so
                    // clearing can't interleave with parsing.
                    synchronized(BackgroundNetDataMonitor) {
                        netDataList.clear()
                    }
                    isScreenOff = false
                }

                override fun onAppBackground() {
                    IMLogger.logError(TAG, "app enter background!")
                }
            })
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        DinggovAppContext.getApplication().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (Intent.ACTION_SCREEN_OFF == intent?.action) {
                    isScreenOff = true
                    IMLogger.logError(TAG, "screen off!")
                } else if (Intent.ACTION_SCREEN_ON == intent?.action) {
                    isScreenOff = false
                    IMLogger.logError(TAG, "screen on!")
                }
            }
        }, filter)
    }

    /**
     * Written by the broadcast and app-state callbacks and read on collector threads.
     */
    @Volatile
    private var isScreenOff = false

    fun collectNetDataLog(log: String) {
        // The config switch defaults to true; when it is off, nothing is collected.
        if (!IMConfigUtil.getBooleanConfig("enable_open_hw_high_power_alarm", true)) return
        AndTools.newThread("collectNetDataLog").start {
            collectNetDataLogImpl(log)
        }
    }

    private fun collectNetDataLogImpl(log: String) {
        if (!(DeviceUtil.isHarmonyOs() || DeviceUtil.isHuawei())) return
        //检查 app 是否在前台
        val lastForeground: Int = AppStateTracker.getInstance().appState
        // Collection goes on only when appState equals 2 or the screen is off.
        if (lastForeground != 2 && !isScreenOff) {
            //app 在前台直接返回
            return
        }
        synchronized(this) {
            if (log.contains("task socket send sock:") && log.contains("all send")) {
                // Adding 9 skips the nine-character [arkgaea] marker. The text up to the next
                // comma must match yyyy-MM-dd HH:mm:ss, and a null parse result is stored as time
                // 0.
                val index = log.indexOf("[arkgaea]") + 9
                val indexEnd = log.indexOf(",", index)
                val dateStr = log.subSequence(index, indexEnd)
                val date = simpleDataFormat.parse(dateStr.toString())
                netDataList.add(NetData.obtain(date?.time ?: 0, true))
            } else if (log.contains("task socket recv sock:") && log.contains("pack recv finish")) {
                val index = log.indexOf("[arkgaea]") + 9
                val indexEnd = log.indexOf(",", index)
                val dateStr = log.subSequence(index, indexEnd)
                val date = simpleDataFormat.parse(dateStr.toString())
                netDataList.add(NetData.obtain(date?.time ?: 0, false))
            }
            // Rule 1 needs a span of at least 300000 ms (5 minutes) with traffic in 50 or more
            // distinct 5000 ms windows. Rule 2, tried only when rule 1 misses, needs at least
            // 1500000 ms (25 minutes) with 25 or more distinct 60000 ms windows.
            if (checkNetDataFrequency(300000L, 5000, 50)) {
                IMLogger.logError(TAG, "hit high power consumption rule 1!")
                val map = HashMap<String, String>(2)
                map["rule"] = "1"
                map["monitorType"] = "performance"
                // A hit reports one HighPower event tagged with its rule number;
                // checkNetDataFrequency has already recycled and cleared the list.
                TraceUtils.logDuration("Performance", "HighPower", 1, map)
            } else if (checkNetDataFrequency(1500000L, 60000, 25)) {
                IMLogger.logError(TAG, "hit high power consumption rule 2!")
                val map = HashMap<String, String>(2)
                map["rule"] = "2"
                map["monitorType"] = "performance"
                TraceUtils.logDuration("Performance", "HighPower", 1, map)
            } else {
                //更新list里面的数据
                val firstTime = netDataList.firstOrNull()?.time ?: 0
                val lastTime = netDataList.lastOrNull()?.time ?: 0
                // Without a hit, a buffer spanning over 1500000 ms is dropped, so the next window
                // starts fresh.
                if (lastTime - firstTime > 1500000L) {
                    for (netData in netDataList) {
                        netData.recycle()
                    }
                    netDataList.clear()
                }
            }
        }
    }

    /**
     * Takes the span from the first and last entries in append order. The caller holds the
     * object's lock.
     */
    private fun checkNetDataFrequency(timeInterval: Long, timeWindow: Long, limit: Long): Boolean {
        val list = netDataList
        val startTime = netDataList.firstOrNull()?.time ?: 0
        val endTime = netDataList.lastOrNull()?.time ?: 0
        if (endTime - startTime >= timeInterval) {
            val timeToNetData = mutableMapOf<Long, MutableList<NetData>>()
            for (netData in list) {
                // Each entry's bucket is its offset divided by timeWindow, and the map counts
                // distinct buckets with traffic, not entries. With timeWindow 5000, offsets 0,
                // 3000 and 7000 give indices 0, 0 and 1, so two buckets.
                val index = (netData.time - startTime) / timeWindow
                val realTime = index + startTime
                timeToNetData.getOrPut(realTime) { mutableListOf() }.add(netData)
            }
            // On a hit, the span and per-bucket counts are logged, then every entry returns to the
            // NetData pool.
            if (timeToNetData.size >= limit) {
                IMLogger.logWarn(
                    TAG,
                    simpleDataFormat.format(startTime) + " ~ " + simpleDataFormat.format(endTime) + " : " + netDataList.size
                )
                for ((key, value) in timeToNetData) {
                    IMLogger.logWarn(
                        TAG,
                        simpleDataFormat.format(startTime + (key - startTime) * timeWindow) + " : " + value.size
                    )
                }
                //清除不用的NetData
                for (netData in list) {
                    netData.recycle()
                }
                netDataList.clear()
                return true
            }
        }
        return false
    }

    /**
     * A pooled timestamp record. obtain pops from a free list linked through next, and recycle
     * resets the fields and pushes the record back, both under sPoolLock.
     */
    class NetData private constructor(time: Long, private var isSend: Boolean) {

        var time: Long = time
            private set

        companion object {

            const val MAX_POOL_SIZE = 100

            var sPool: NetData? = null

            var sPoolSize = 0

            var sPoolLock: Any = Any()

            @JvmStatic
            fun obtain(time: Long, isSend: Boolean): NetData {
                synchronized(sPoolLock) {
                    return if (sPool != null) {
                        val news = sPool
                        sPool = sPool!!.next
                        news!!.time = time
                        news.isSend = isSend
                        news.inUse = 1
                        --sPoolSize
                        news
                    } else {
                        NetData(time, isSend)
                    }
                }
            }
        }


        private var inUse = 1

        private var next: NetData? = null


        fun recycle() {
            synchronized(sPoolLock) {
                inUse = 0
                time = 0
                isSend = false
                // Once 100 are pooled, further recycled instances are left for the garbage
                // collector.
                if (sPoolSize < MAX_POOL_SIZE) {
                    next = sPool
                    sPool = this
                    ++sPoolSize
                }
            }
        }
    }
}
