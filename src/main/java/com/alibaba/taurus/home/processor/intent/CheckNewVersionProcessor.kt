/*
 * Checks for app upgrades at creation and again when the app returns to the foreground after a
 * configurable gap. `process` casts its context to `FragmentActivity` and schedules a first check
 * on the next idle of the current thread. It then registers an app-state listener, which holds the
 * activity only through a weak reference. The instance field `lastCheckTime` is shared between
 * registration and the listener. Each check runs through a one-shot idle handler that calls
 * `UpgradeService.checkUpgrade`. Each call to `process` adds one more listener.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.taurus.UpgradeService
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.home.HomeLogger
import java.lang.ref.WeakReference

/**
 * 检查应用版本更新处理器
 *
 * 职责：
 * - 管理前后台切换时的版本检查逻辑
 * - 支持定时重复检查功能
 */
class CheckNewVersionProcessor : IntentProcessor {

    override fun getTag(): String = "CheckNewVersionProcessor"

    override fun getHookPoint(): String = "onlyOnCreate"

    override fun shouldHandle(context: Context, intent: Intent): Boolean {
        return true
    }

    override fun process(
        context: Context,
        intent: Intent,
        callback: (continueExecution: Boolean, isAsync: Boolean, modifiedIntent: Intent) -> Unit
    ) {
        HomeLogger.logError(getTag(), "PopWindowProcessor")

        // 注册前后台切换监听，处理版本更新
        registerForegroundCheck(context as FragmentActivity)

        callback(false, false, intent)
    }

    /**
     * Time in milliseconds of the registration or of the latest foreground event; the listener
     * reads it and writes it.
     */
    private var lastCheckTime: Long = 0

    /**
     * 注册前后台切换检查逻辑
     */
    private fun registerForegroundCheck(activity: FragmentActivity) {
        // 首次检查更新（下次空闲处理）
        scheduleVersionCheck(activity)

        lastCheckTime = System.currentTimeMillis()

        // The long-lived listener keeps only a weak reference, so the activity can still be
        // garbage-collected; once it is collected, foreground events schedule no check.
        val activityRef = WeakReference(activity)

        // 监听应用回到前台
        AppStateTracker.getInstance().addAppStateChangeListener(object : AppStateTracker.AppStateChangeListener {
            override fun onAppForeground() {
                // 检测版本更新
                HomeLogger.logDebug(getTag(), "--onAppForeground--")
                var intervalMinutes: Int
                val configService = BundlePlatform.getService(ConfigService::class.java)
                if(configService !=null) {
                    // The interval is a string in minutes with a default of "5"; text that is not
                    // an integer, such as "abc", is caught and falls back to 5.
                    val value = configService.getStringConfigOrDefault(configKey, "5")
                    intervalMinutes = try { value.toInt() }
                    catch (e: Exception){
                        e.printStackTrace()
                        5
                    }
                } else {
                    intervalMinutes = 5
                }

                val now = System.currentTimeMillis()
                // With an interval of 5 minutes the limit is 300000 ms; a foreground event 360000
                // ms after the last one schedules a check, while a gap of exactly 300000 ms does
                // not.
                if(now - lastCheckTime > intervalMinutes*60*1000) {
                    val currentActivity = activityRef.get()
                    if (currentActivity != null) {
                        scheduleVersionCheck(currentActivity)
                    }
                }
                // This is updated on every foreground event, even when no check ran, so the gap is
                // measured between consecutive foreground events.
                lastCheckTime = now
            }

            override fun onAppBackground() {
            }
        })
    }

    /**
     * 安排版本检查任务（空闲时执行）
     */
    private fun scheduleVersionCheck(activity: FragmentActivity) {
        HomeLogger.logDebug(getTag(), "--start checkVersion--")
        // The handler goes on the message queue of the thread that calls this method.
        Looper.myQueue().addIdleHandler { checkNewVersion(activity, this) }
    }

    private val configKey = "app_upgrade_check_interval"

    companion object {

        private fun checkNewVersion(activity: FragmentActivity, processor: CheckNewVersionProcessor): Boolean {
            val service = BundlePlatform.getService(
                UpgradeService::class.java
            )
            if (service != null && activity != null) {
                service.checkUpgrade(activity, true)
                HomeLogger.logError(processor.getTag(), "--checkNewVersion--")
            }
            // Returning false removes the idle handler after its single run.
            return false
        }
    }
}
