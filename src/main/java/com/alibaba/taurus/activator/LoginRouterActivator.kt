/*
 * On start, registers AccountRouteServiceImpl and, when the flavor enables background toasts and
 * app_config's disable_background_toast is not true, adds an activity lifecycle listener that
 * drives CoverageChecker. stop unregisters the service, removes that listener and clears the
 * reference.
 */
package com.alibaba.taurus.activator

import android.app.Activity
import android.os.Bundle

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.BundleActivator
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.account.interfaze.service.AccountRouteService
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.utils.CoverageChecker

/**
 * 路由启动器
 */
class LoginRouterActivator : BundleActivator() {

    /**
     * Non-null only while the background check is installed, and kept so stop can remove the same
     * instance.
     */
    private var backgroundListener: AppStateTracker.ActivityLifecycleListener? = null

    override fun start(params: Map<String, Any?>?) {
        BundlePlatform.registerService(AccountRouteService::class.java, AccountRouteServiceImpl())
        val enableBackgroundToast = FlavorConfigUtils.getBooleanConfig(R.string.enable_background_toast, false)
        val configService = BundlePlatform.getService(ConfigService::class.java)
        // A missing ConfigService counts as not disabled, so the flavor flag alone decides.
        val disableBackgroundToast = configService?.getBooleanConfigOrDefault("app_config", DISABLE_BACKGROUND_TOAST, false) ?: false
        if (enableBackgroundToast && !disableBackgroundToast) {
            backgroundListener = object : AppStateTracker.ActivityLifecycleListener() {
                override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                    CoverageChecker.getInstance(activity).stopCheck()
                }

                override fun onActivityResumed(activity: Activity) {
                    CoverageChecker.getInstance(activity).stopCheck()
                }

                // The check runs from one activity's pause until the next create or resume of any
                // activity, so when switching between activities it starts on the old one's pause
                // and is stopped as soon as the new one is created.
                override fun onActivityPaused(activity: Activity) {
                    CoverageChecker.getInstance(activity).startCheck(activity)
                }
            }
            AppStateTracker.getInstance().addActivityLifecycleListener(backgroundListener)
        }
    }

    override fun stop() {
        // The route service and the background check's listener are unregistered here.
        BundlePlatform.unregisterService(AccountRouteService::class.java)
        AppStateTracker.getInstance().removeActivityLifecycleListener(backgroundListener)
        backgroundListener = null
    }

    override fun lazyInit() {
    }

    companion object {
        private const val DISABLE_BACKGROUND_TOAST = "disable_background_toast"
    }

}
