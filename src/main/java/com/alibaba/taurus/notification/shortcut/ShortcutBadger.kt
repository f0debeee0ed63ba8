/*
 * Keeps the app icon badge as the sum of per-module counts, choosing at first use between this
 * legacy path and ShortcutBadgerV2 by a remote switch. On the legacy path, counts live in the
 * badgeCounts map guarded by its own lock and are mirrored into the SharedPreferences file
 * ShortcutBadger, so restoreBadges can rebuild them after a restart. Updates go through
 * saveBadgeCount, which reports whether anything changed, and only then is the summed total pushed
 * to the launcher badge library. When the switch is on, every public method delegates to
 * ShortcutBadgerV2 and leaves this map and file untouched.
 */
package com.alibaba.taurus.notification.shortcut

import android.content.Context
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.notification.core.MessageBoxManager
import com.alibaba.taurus.android.notification.core.NotificationLogger
import com.alibaba.taurus.config.ConfigService
import me.leolin.shortcutbadger.ShortcutBadgeException

object ShortcutBadger {

    private const val TAG : String = "ShortcutBadger"

    /**
     * Maps module name to count; it is read and written only inside synchronized(badgeCounts)
     * blocks.
     */
    private val badgeCounts: HashMap<String, Int> = HashMap()

    private const val badgerConfigKey = "new_ShortcutBadger"

    /**
     * Cached switch value; null until isNewBadgerEnabled first runs, then fixed for the life of
     * the process.
     */
    private var v2Enabled :Boolean? = null

    fun restoreBadges() {
        if(isNewBadgerEnabled()){
            ShortcutBadgerV2.restoreBadges()
            NotificationLogger.logWarn(TAG, "current use ShortcutBadgerV2")
            return
        }
        synchronized(badgeCounts) {
            val context = DinggovAppContext.getApplication()
            val sp = if (context.applicationContext == null) {
                context.getSharedPreferences("ShortcutBadger", Context.MODE_PRIVATE)
            } else {
                context.applicationContext.getSharedPreferences("ShortcutBadger", Context.MODE_PRIVATE)
            }
            val map = sp.all
            // Each Int entry triggers setBadge with the running sum so far, so entries a=2 and b=3
            // give setBadge(2) then setBadge(5), and the last call shows the full total. Non-Int
            // values are skipped.
            for (key in map.entries) {
                if (key.value is Int) {
                    badgeCounts[key.key] = key.value as Int
                    try {
                        me.leolin.shortcutbadger.ShortcutBadger.setBadge(context, sumBadgeCounts())
                    }catch (e : Throwable){
                        e.printStackTrace()
                        NotificationLogger.logThrowable(TAG, "setBadge failed:", e)
                    }
                    NotificationLogger.logWarn(
                        TAG, "setBadge : ${key.key} count is ${key.value}"
                    )
                }
            }
        }
    }

    /**
     * 是否开启了新版本的角标
     */
    private fun isNewBadgerEnabled(): Boolean {
        v2Enabled?.let {
            return it
        }
        val configService =
            BundlePlatform.getService(ConfigService::class.java)

        NotificationLogger.logWarn(TAG, "configService : $configService ")

        // Defaults to true when the config service exists but has no value, and to false when the
        // service itself is missing; either result is cached in v2Enabled.
        v2Enabled = configService?.getBooleanConfigOrDefault(
            "app_config",
            badgerConfigKey,
            true
        ) ?: false
        return v2Enabled!!
    }

    fun updateBadge(context: Context, module: String, count: Int) {
        if(isNewBadgerEnabled()){
            ShortcutBadgerV2.updateBadgeCount(context, module , count)
            return
        }
        try {
            val updated : Boolean = saveBadgeCount(module, count)
            // Skipping setBadge when saveBadgeCount returns false avoids a launcher call for a
            // count that did not change.
            if (updated) {
                me.leolin.shortcutbadger.ShortcutBadger.setBadge(context, sumBadgeCounts())
            }
        } catch (e: ShortcutBadgeException) {
            NotificationLogger.logThrowable(TAG, "setBadge fail", e)
        }
    }

    fun clearModuleBadge(context: Context, module: String){
        if(isNewBadgerEnabled()){
            ShortcutBadgerV2.clearModuleBadge(context, module)
            return
        }
        MessageBoxManager.initIncludeMap()
        updateBadge(context, module, 0)
    }

    fun clearBadge(context: Context) {
        if(isNewBadgerEnabled()){
            ShortcutBadgerV2.clearAllBadges(context)
            return
        }
        MessageBoxManager.initIncludeMap()
        // This shadows the context parameter, so the badge and preferences are reset on the
        // application context whatever the caller passes.
        val context = DinggovAppContext.getApplication()
        val sp =
            if (context::class.simpleName == "ContextImpl") {
                context.getSharedPreferences("ShortcutBadger", Context.MODE_PRIVATE)
            } else {
                context.applicationContext.getSharedPreferences("ShortcutBadger", Context.MODE_PRIVATE)
            }
        // commit writes synchronously, so the file is empty before the in-memory map is cleared
        // and the badge is set to 0.
        sp.edit().clear().commit()
        synchronized(badgeCounts) {
            badgeCounts.clear()
        }
        try {
            me.leolin.shortcutbadger.ShortcutBadger.setBadge(context, 0)
        } catch (e: ShortcutBadgeException) {
            NotificationLogger.logThrowable(TAG, "clearBadge fail", e)
        }
    }

    /**
     * 刷新角标
     */
    @Throws(ShortcutBadgeException::class)
    fun refreshBadge() {
        if(isNewBadgerEnabled()){
            ShortcutBadgerV2.refreshBadge()
            return
        }
        NotificationLogger.logWarn(
            TAG,
            "refreshBadge."
        )
        // Unlike the other legacy paths, a ShortcutBadgeException from the badge library is not
        // caught here and reaches the caller.
        me.leolin.shortcutbadger.ShortcutBadger.setBadge(
            DinggovAppContext.getApplication(),
            sumBadgeCounts()
        )
    }

    /**
     * 保存角标数字到sp
     */
    private fun saveBadgeCount(item : String, i: Int) : Boolean{
        synchronized(badgeCounts) {
            // A zero count is always stored and reported as a change, even if the module already
            // held zero, so clearModuleBadge always reaches setBadge.
            if (i == 0) {
                badgeCounts[item] = i
                val context = DinggovAppContext.getApplication()

                val sp =
                    if (context::class.simpleName == "ContextImpl") {
                        context.getSharedPreferences("ShortcutBadger", Context.MODE_PRIVATE)
                    } else {
                        context.applicationContext.getSharedPreferences("ShortcutBadger", Context.MODE_PRIVATE)
                    }
                sp.edit().putInt(item, i).apply()
                NotificationLogger.logWarn(
                    TAG,
                    "saveBadgeCount : $item count is $i"
                )
            } else {
                val existCount = badgeCounts[item]
                // A non-zero count is stored only when the module is new or differs. For example,
                // mail at 3 updated to 3 returns false, while mail updated to 4 writes 4 to the
                // map and the file and returns true.
                if (existCount == null || existCount != i) {
                    badgeCounts[item] = i
                    val context = DinggovAppContext.getApplication()
                    val sp =
                        if (context::class.simpleName == "ContextImpl") {
                            context.getSharedPreferences("ShortcutBadger", Context.MODE_PRIVATE)
                        } else {
                            context.applicationContext.getSharedPreferences("ShortcutBadger", Context.MODE_PRIVATE)
                        }
                    sp.edit().putInt(item, i).apply()
                    NotificationLogger.logWarn(
                        TAG,
                        "saveBadgeCount : $item count is $i"
                    )
                } else {
                    return false
                }
            }
            return true
        }

    }


    /**
     * 跟据模块获取角标数字
     */
    fun getBadgeCount(module : String): Int? {
        if(isNewBadgerEnabled()){
            return ShortcutBadgerV2.getBadgeCount(module)
        }
        // Returns null for a module that has never been saved.
        synchronized(badgeCounts) {
            return badgeCounts[module]
        }
    }

    /**
     * 重新计算全部角标数字
     */
    private fun sumBadgeCounts(): Int {
        var result = 0
        synchronized(badgeCounts) {
            // Zeroed modules stay in the map and add nothing to the total.
            for (key in badgeCounts.entries) {
                result += key.value
                NotificationLogger.logWarn(
                    TAG,
                    "getBadge : ${key.key} count is ${key.value}"
                )
            }
        }
        return result
    }

}
