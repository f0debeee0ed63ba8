/*
 * Keeps per-module counts in a ConcurrentHashMap mirrored to the SharedPreferences file
 * ShortcutBadgerV2, and routes every change through scheduleRefresh, which debounces launcher
 * updates on the main thread. restoreBadges creates the main-looper Handler, so it must run before
 * any method that schedules or cancels a refresh; mHandler is lateinit and would otherwise throw
 * UninitializedPropertyAccessException. The delayed runnable sums all counts and hands the total
 * to the badge library.
 */
package com.alibaba.taurus.notification.shortcut

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.android.notification.core.MessageBoxManager
import com.alibaba.taurus.android.notification.core.NotificationLogger
import java.util.concurrent.ConcurrentHashMap

object ShortcutBadgerV2 {

    /**
     * Several changes within 500 ms collapse into one launcher update, since each schedule cancels
     * the pending one first.
     */
    private const val REFRESH_DELAY_MS = 500L

    private val badgeCounts: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    private lateinit var mHandler: Handler

    private const val TAG: String = "ShortcutBadgerV2"

    // 延迟执行的角标刷新任务
    private val mRunnable: Runnable = Runnable {
        val badge = sumBadgeCounts()
        me.leolin.shortcutbadger.ShortcutBadger.with(DinggovAppContext.getApplication())
            .count(badge)
    }

    fun restoreBadges() {
        // The badge library keeps no enabled flag: badging is always on.

        val context = DinggovAppContext.getApplication()
        val sharedPreferences: SharedPreferences? =
            context.applicationContext.getSharedPreferences("ShortcutBadgerV2", Context.MODE_PRIVATE)
        mHandler = Handler(Looper.getMainLooper())

        sharedPreferences?.let { sp ->
            sp.all?.let {
                // Each restored Int entry reschedules the refresh, so three stored modules still
                // yield one count call 500 ms after the last.
                it.entries.forEach { entry ->
                    if (entry.value is Int) {
                        badgeCounts[entry.key] = entry.value as Int
                        scheduleRefresh()
                        NotificationLogger.logWarn(
                            TAG, "init setBadge : ${entry.key} count is ${entry.value}"
                        )
                    }
                }
            }
        }
    }

    /**
     * 更新角标数字
     */
    fun updateBadgeCount(context: Context, module: String, addCount: Int? = null) {
        // A module with no entry counts as 0, so setting a new module to 0 changes nothing.
        val existCount: Int = badgeCounts[module].unboxOrDefault(0)

        // A null addCount or an unchanged value falls through to the log below without touching
        // the map or the file. For example, mail at 2 updated to 5 saves 5, stores it and
        // schedules a refresh; a second update to 5 only logs.
        if (addCount != null && existCount != addCount.unboxOrDefault(0)) {
            NotificationLogger.logWarn(TAG, "updateNotificationCount: $module: $addCount")

            saveBadgeCount(module, addCount)

            badgeCounts[module] = addCount
            scheduleRefresh()
            return
        }

        NotificationLogger.logWarn(TAG, "module: $module not exist")
    }

    /**
     * 为空时返回默认值
     */
    fun Int?.unboxOrDefault(default: Int): Int {
        return this ?: default
    }

    /**
     * 清除单个模块角标
     */
    fun clearModuleBadge(context: Context, module: String) {
        MessageBoxManager.initIncludeMap()
        updateBadgeCount(context, module, 0)
    }

    /**
     * 清除全部角标
     */
    fun clearAllBadges(context: Context) {
        MessageBoxManager.initIncludeMap()
        // Cancelling first drops a refresh still pending with old counts; the one scheduled below
        // then sums the emptied map to 0.
        mHandler.removeCallbacks(mRunnable)
        val sharedPreferences: SharedPreferences? =
            DinggovAppContext.getApplication().applicationContext.getSharedPreferences("ShortcutBadgerV2", Context.MODE_PRIVATE)
        sharedPreferences?.edit()?.run {
            this.clear()
            this.apply()
        }

        badgeCounts.clear()
        scheduleRefresh()
    }

    /**
     * 刷新角标
     */
    fun refreshBadge() {
        NotificationLogger.logWarn(TAG, "refreshBadge.")
        scheduleRefresh()
    }

    private fun scheduleRefresh() {
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, REFRESH_DELAY_MS)
    }

    /**
     * 保存模块角标数字到sp
     */
    private fun saveBadgeCount(item: String, i: Int) {
        // Zero is always written to the map and the file; other values are written only when they
        // differ from the stored one.
        if (i == 0) {
            badgeCounts[item] = i
            val context = DinggovAppContext.getApplication()
            val sharedPreferences: SharedPreferences? =
                context.applicationContext.getSharedPreferences("ShortcutBadgerV2", Context.MODE_PRIVATE)
            if (sharedPreferences != null) sharedPreferences.edit().putInt(item, i).apply()

            NotificationLogger.logWarn(
                TAG, "saveBadgeCount : $item count is $i"
            )

        } else {
            val existCount = badgeCounts[item]
            if (existCount == null || existCount != i) {
                badgeCounts[item] = i
                val context = DinggovAppContext.getApplication()
                val sharedPreferences: SharedPreferences? =
                    context.applicationContext.getSharedPreferences("ShortcutBadgerV2", Context.MODE_PRIVATE)
                if (sharedPreferences != null) sharedPreferences.edit().putInt(item, i).apply()
                NotificationLogger.logWarn(
                    TAG, "saveBadgeCount : $item count is $i"
                )
            }
        }
    }

    /**
     * 获取模块角标数字
     */
    fun getBadgeCount(module: String): Int? {
        // Returns null for a module never set since restoreBadges or clearAllBadges.
        return badgeCounts[module]
    }

    /**
     * 求和全部角标数字
     */
    private fun sumBadgeCounts(): Int {
        // An empty map yields 0, which the runnable passes on as the badge count.
        if (badgeCounts.isEmpty()) {
            NotificationLogger.logWarn(
                TAG,
                "getBadge : all is empty"
            )
            return 0
        }
        var result = 0
        val sb = StringBuilder()
        for (key in badgeCounts.entries) {
            result += key.value
            sb.append("${key.key} : ${key.value}  ; ")
        }
        NotificationLogger.logWarn(TAG, "getBadge : $sb")
        return result
    }


}
