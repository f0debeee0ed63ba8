/*
 * Shows the startup prompts on the host activity in a fixed order: guide init, notification hint,
 * gesture-verify guide unless disabled, then the next pop task. It continues the chain right after
 * queuing them and does not wait for any prompt to close. The upgrade-check helpers post a
 * one-shot idle handler that asks UpgradeService to check for a new version.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.notification.NotificationHintService
import com.alibaba.dinggov.ui.task.TaurusPopTaskManager
import com.alibaba.taurus.UpgradeService
import com.alibaba.taurus.guide.GuideManager
import com.alibaba.taurus.home.HomeLogger
import com.obravex.patternlock.interf.VerifyService
import com.obravex.patternlock.utils.Utils

/**
 * 弹窗处理器
 * 初始化引导管理器、显示通知提示、手势验证引导、显示弹窗任务
 */
class PopWindowProcessor : IntentProcessor {

    override fun process(context: Context, host: Intent, callback: (exitApp: Boolean, needFinish: Boolean, host: Intent) -> Unit) {
        HomeLogger.logError(getTag(), "PopWindowProcessor")
        
        // An unchecked cast, so a context that is not a FragmentActivity throws ClassCastException
        // here before any prompt is shown.
        val activity = context as FragmentActivity
        showPopWindows(activity)
        
        // Called once every prompt has been requested, not after the user dismisses them.
        callback(false, false, host)
    }

    /**
     * 显示各种弹窗
     * 包括引导管理器初始化、通知提示、手势验证引导以及弹窗任务
     */
    private fun showPopWindows(activity: FragmentActivity) {
        // 初始化GuideManager
        GuideManager.init()

        // 显示通知提示
        val notificationHintService = BundlePlatform.getService(NotificationHintService::class.java)
        // A missing NotificationHintService is skipped without error.
        notificationHintService?.showHint(activity)

        // 显示手势验证引导
        if (!Utils.isGestureVerifyDisabled()) {
            // Looked up only when gesture verification is enabled; a missing service is skipped.
            val verifyService = BundlePlatform.getService(VerifyService::class.java)
            verifyService?.showGuide(activity)
        }

        // 显示弹窗任务
        TaurusPopTaskManager.getInstance().showNext(activity, "task")
    }

    /**
     * 调度升级检查
     * 在消息队列空闲时检查是否有新版本可用
     */
    private fun scheduleUpgradeCheck(activity: FragmentActivity) {
        // 等待当前线程消息队列空闲时检查新版本
        Looper.myQueue().addIdleHandler { checkUpgrade(activity) }
    }

    /**
     * 检查升级
     * 获取升级服务并展示升级提示
     */
    private fun checkUpgrade(activity: FragmentActivity): Boolean {
        // The `!!` on the next line throws NullPointerException if no UpgradeService is
        // registered.
        val service = BundlePlatform.getService(UpgradeService::class.java)
        service!!.checkUpgrade(activity, true)
        // Returning false from an IdleHandler removes it, so the upgrade check runs on a single
        // idle pass.
        return false
    }

    override fun getTag(): String = "PopWindowProcessor"

    override fun shouldHandle(context: Context, intent: Intent): Boolean = true

    override fun getHookPoint(): String = "onlyOnCreate"
}
