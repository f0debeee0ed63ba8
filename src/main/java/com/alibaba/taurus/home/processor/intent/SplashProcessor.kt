/*
 * Decides at startup whether to show a full-screen splash fragment, and continues the intent chain
 * only once the splash is dismissed or skipped. Static companion state carries across calls.
 * splashEnabled is a one-shot flag that is cleared the first time this decision is reached.
 * lastShownTime is used for interval throttling. The chosen plan item is published on
 * SplashManager. Each path that skips the splash also preloads the splash config, except the
 * disabled and interval early returns.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.taurus.network.result.GatewayInfo
import com.alibaba.taurus.home.splash.SplashCacheManager
import com.alibaba.taurus.home.splash.SplashManager
import com.alibaba.taurus.home.splash.SplashUtils
import com.alibaba.taurus.home.splash.TaurusSplashFragment

/**
 * 启动屏幕处理器
 */
class SplashProcessor : IntentProcessor {

    companion object {

        private const val TAG = "SplashProcessor"
        /**
         * Cleared on every path past the interval check, so later calls skip the splash until
         * setSplashEnabled(true).
         */
        private var splashEnabled = true
        /**
         * Starts at 0, so the first interval check compares against full epoch milliseconds and
         * normally passes.
         */
        private var lastShownTime = 0L

        fun setSplashEnabled(enabled: Boolean) {
            splashEnabled = enabled
        }

        fun isSplashEnabled(): Boolean = splashEnabled

        fun setLastShownTime(time: Long) {
            lastShownTime = time
        }

        fun getLastShownTime(): Long = lastShownTime
    }

    override fun process(
        context: Context,
        host: Intent,
        callback: (exitApp: Boolean, needFinish: Boolean, host: Intent) -> Unit
    ) {
        // 检查是否禁用启动屏幕
        if (SplashUtils.getInstance().isBootScreenDisabled()) {
            // Returns without changing splashEnabled, lastShownTime or the preloaded config.
            callback(false, false, host)
            return
        }

        // 检查是否在数据间隔期内
        if (System.currentTimeMillis() - lastShownTime < SplashUtils.getInstance().getDataInterval()) {
            // Each skip refreshes the timestamp, so calls spaced less than the interval apart keep
            // skipping.
            lastShownTime = System.currentTimeMillis()
            callback(false, false, host)
            return
        }

        // 根据网关时间偏移校正当前时间
        val now = System.currentTimeMillis() - GatewayInfo.getInstance().serverTimeOffset

        // 选择根据当前时间最应该轮播的启动屏幕配置
        val splashItem = if (context is FragmentActivity) SplashManager.getEnableSplashPlan(context, now) else null
        // Set to null when the context is not a FragmentActivity or no plan matches, which rules
        // out the splash below.
        SplashManager.currentPlanItem = splashItem

        // 检查是否需要显示启动屏幕
        val showCommercialSplash = context is FragmentActivity &&
                splashEnabled &&
                SplashManager.currentPlanItem != null &&
                SplashManager.enabled &&
                LoginManager.getInstance().isLoggedIn

        if (showCommercialSplash) {

            val activity = context as FragmentActivity
            // Saved so onDismiss can restore the host's orientation after the splash.
            val requestedOrientation = activity.requestedOrientation

            val splashFragment = TaurusSplashFragment()
            splashEnabled = false

            // The chain continues only when the splash is dismissed.
            splashFragment.dismissCallback = object : TaurusSplashFragment.OnDismissCallback {
                override fun onDismiss() {
                    (context as FragmentActivity).requestedOrientation = requestedOrientation
                    SplashCacheManager.preloadSplashConfig()
                    callback(false, false, host)
                }
            }

            // 显示启动屏幕
            try {
                // showNow commits synchronously; if it throws, a plain add committed with
                // commitAllowingStateLoss is tried, which tolerates already-saved state.
                splashFragment.showNow((context as FragmentActivity).supportFragmentManager, "TaurusSplashFragment")
            } catch (e: Exception) {
                val fragmentManager = context.supportFragmentManager
                if (fragmentManager != null) {
                    val transaction = fragmentManager.beginTransaction()
                    transaction.add(splashFragment, "TaurusSplashFragment")
                    transaction.commitAllowingStateLoss()
                } else {
                    // With no fragment manager, the splash is abandoned and the chain continues
                    // just like the skip path.
                    splashEnabled = false
                    SplashCacheManager.preloadSplashConfig()
                    callback(false, false, host)
                }
            }
        } else {
            splashEnabled = false
            // Config is preloaded on skip as well as after a dismissed splash.
            SplashCacheManager.preloadSplashConfig()
            callback(false, false, host)
        }
    }

    override fun getTag(): String = "SplashProcessor"

    override fun shouldHandle(context: Context, intent: Intent): Boolean = true

    override fun getHookPoint(): String = "onCreateBlock"
}
