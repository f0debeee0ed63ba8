/*
 * Decides whether the home screen must show an app lock when it is created, and then runs that
 * lock. Two flags, fed by the app's foreground and background events, record whether the app has
 * stayed in front since the last lock check. shouldHandle reads those flags and skips the lock
 * when the screen is entered after login or sharing. process then authenticates through an enabled
 * EpTaurusLock extension, or otherwise through VerifyService. A pass, a cancel or an unmatched
 * failure reports (false, false) to the callback, while a failure that logs the user out reports
 * (true, true).
 */
package com.alibaba.taurus.home.processor.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.dingtalk.extension.extensionpoint.lock.EpTaurusLock
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.patternlock.PatternLockService
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager
import com.alibaba.taurus.account.interfaze.service.AccountRouteService
import com.alibaba.taurus.activity.HomeActivity
import com.alibaba.taurus.config.ConfigUtils
import com.alibaba.taurus.home.HomeLogger
import com.obravex.patternlock.LockManager
import com.obravex.patternlock.PatternLockAuthActivity
import com.obravex.patternlock.fingerprint.FingerPrintAuthActivity
import com.obravex.patternlock.interf.IVerifyCallback
import com.obravex.patternlock.interf.VerifyService

class LockCheckProcessor : IntentProcessor {
    /**
     * Starts false, so the first check that reaches the flag test always locks. It is set on
     * foreground events unless a home or lock screen is on top, cleared on every background event,
     * and set again by shouldHandle when it decides to lock.
     */
    private var isForegroundAlways = false
    /**
     * Set true on the first foreground event and never cleared in this class. It therefore only
     * separates "no foreground event seen yet" from every later state.
     */
    private var nowIsForegroundAlways = false

    override fun getTag(): String = TAG
    override fun getHookPoint(): String = "onCreateBlock"

    init {
        // Registered once per instance in init. The flags change only through this listener and
        // through shouldHandle.
        AppStateTracker.getInstance().addAppStateChangeListener(object : AppStateTracker.AppStateChangeListener {
            override fun onAppForeground() {
                HomeLogger.logError(TAG, "onAppForeground before nowIsForegroundAlways:$nowIsForegroundAlways")
                nowIsForegroundAlways = true
                HomeLogger.logError(TAG, "onAppForeground after nowIsForegroundAlways:$nowIsForegroundAlways")
                // The cast allows null, and a null top activity passes the type test below and so
                // sets the flag.
                val topActivity = AppStateTracker.getInstance().topActivity.get() as Activity?
                if (topActivity is HomeActivity || topActivity is FingerPrintAuthActivity || topActivity is PatternLockAuthActivity) {
                    return
                }
                HomeLogger.logError(TAG, "topActivity:$topActivity")
                HomeLogger.logError(TAG, "onAppForeground before isForegroundAlways:$isForegroundAlways")
                isForegroundAlways = true
                HomeLogger.logError(TAG, "onAppForeground after isForegroundAlways:$isForegroundAlways")
            }

            override fun onAppBackground() {
                HomeLogger.logError(TAG, "onAppBackground before isForegroundAlways:$isForegroundAlways")
                // Clearing only this flag is what marks a background trip; nowIsForegroundAlways
                // stays true.
                isForegroundAlways = false
                HomeLogger.logError(TAG, "onAppBackground after isForegroundAlways:$isForegroundAlways")
            }
        })
    }

    override fun shouldHandle(context: Context, intent: Intent): Boolean {
        var isLoginIn = false
        var isShareFinish = false
        // If reading either extra throws, both values stay false and the checks below run as if
        // neither extra was set.
        try {
            isLoginIn = intent.getBooleanExtra("isLoginIn", false)
            isShareFinish = intent.getBooleanExtra("SHARE_FINISH", false)
        } catch (e: Exception) {
            HomeLogger.logException(TAG, "handleIntent", e)
        }
        if (isLoginIn) {
            HomeLogger.logError(TAG, "是登录成功进来的 不需要唤起手势锁")
            return false
        }

        if (isShareFinish) {
            HomeLogger.logError(TAG, "是分享成功进来的 不需要唤起手势锁")
            return false
        }

        // Both flags true means no background trip since the last check. The lock is then wanted
        // only for a notification tap while a lock activity already exists. Example: the app is in
        // background, returns with a settings page on top (isForegroundAlways becomes true), and a
        // plain intent arrives; checkNotificationLock returns false, so there is no lock.
        if (isForegroundAlways && nowIsForegroundAlways) {
            HomeLogger.logError(TAG, "没有进过后台 不需要唤起手势锁")
            return if (checkNotificationLock(intent)) {
                true
            } else {
                false
            }
        } else {
            HomeLogger.logError(TAG, "进过后台 则需要弹出lock")
            // Setting the flag here means a repeat call with no background trip takes the branch
            // above, as long as a foreground event has already set nowIsForegroundAlways.
            isForegroundAlways = true
        }

        return true
    }

    override fun process(context: Context, intent: Intent, callback: (Boolean, Boolean, Intent) -> Unit) {
        val epTaurusLock = PluginManager.getInstance().getPlugin(EpTaurusLock::class.java)
        // The extension takes over only when it exists, isPluginInstance returns false for it, and
        // it is enabled. Otherwise the VerifyService flow below runs.
        if (epTaurusLock != null && !PluginManager.getInstance().isPluginInstance(epTaurusLock) && epTaurusLock.isEnabled()) {
            epTaurusLock.auth(context, object : ApiCallback<Void?> {
                override fun onSuccess(result: Void?) {
                    callback(false, false, intent)
                }

                override fun onException(code: String?, msg: String?) {
                    HomeLogger.logWarning(TAG, "lockExtension auth failed, logout app! code=$code, msg = $msg.")
                    // On extension failure the user is logged out before the callback reports
                    // (true, true).
                    LoginManager.getInstance().logout()
                    callback(true, true, intent)
                }
            })
        } else {
            val service = BundlePlatform.getService(VerifyService::class.java)
            // context is cast to Activity, so a context that is not an activity throws here. When
            // no VerifyService is registered, the elvis at the end reports (false, false) without
            // any verification.
            service?.changeVerify(context as Activity?, object : IVerifyCallback {
                // A cancel is treated like a pass, and the home screen continues with (false,
                // false).
                override fun onCancel(verifyType: String) {
                    callback(false, false, intent)
                }

                override fun onVerifyFail(code: Int, msg: String, verifyType: String) {
                    HomeLogger.logError(TAG, "appLaunchVerify success code = $code, verifyType = $verifyType msg = $msg")
                    // Only the three listed codes get special handling. Any other code falls to
                    // else and passes through with (false, false).
                    when (code) {
                        // Opens the account route, logs out, drops pending LockManager callbacks
                        // and reports (true, true).
                        1000003 -> {
                            HomeLogger.logError(TAG, "VERIFY_FINGER_LOGOUT")
                            BundlePlatform.getService(AccountRouteService::class.java)?.launchWithRequestCode(context, Bundle(), 0)

                            //清除用户信息
                            LoginManager.getInstance().logout()
                            LockManager.getInstance().clearCallback()
                            callback(true, true, intent)
                        }
                        1000005 -> {
                            HomeLogger.logError(TAG, "VERIFY_FINGER_FAIL_FINAL")
                            // Handled like a pass, with no logout and no clearing of callbacks.
                            callback(false, false, intent)
                        }
                        2 -> {
                            HomeLogger.logError(TAG, "AUTH_IDENTIFY")
                            // Unlike the 1000003 branch, this one also calls show() on the pattern
                            // lock service before routing to the account screen.
                            val patternLockService = BundlePlatform.getService(PatternLockService::class.java)!!
                            val bundle = Bundle()
                            patternLockService.show()
                            BundlePlatform.getService(AccountRouteService::class.java)?.launchWithRequestCode(context, bundle, 0)
                            //清除用户信息
                            LoginManager.getInstance().logout()
                            LockManager.getInstance().clearCallback()
                            callback(true, true, intent)
                        }
                        else -> {
                            callback(false, false, intent)
                        }
                    }
                }

                override fun onSuccess(verifyType: String) {
                    HomeLogger.logError(TAG, "appLaunchVerify success verifyType = $verifyType")
                    // LockManager callbacks are cleared here and in the two logout branches, but
                    // not on a cancel or on the other failure codes.
                    LockManager.getInstance().clearCallback()
                    callback(false, false, intent)
                }
            }) ?: callback(false, false, intent)
        }
    }

    // Whether a notification tap should show the lock while a lock screen is already open
    private fun checkNotificationLock(intent: Intent?): Boolean {
        // The whole check sits in a try, so any exception yields false and no lock is shown on
        // this path.
        try {
            HomeLogger.logError(TAG, "notificationMessageCheckLock")
            // The config value defaults to "true", so the check is on unless the app_config entry
            // turns it off.
            if (!ConfigUtils.getBooleanConfig("app_config", NOTIFICATION_CHECK_LOCK_KEY, "true")) {
                return false
            } else {
                HomeLogger.logError(TAG, "notificationMessageCheckLock")
            }

            // Only ACTION_VIEW intents that carry a data URI qualify; anything else returns false.
            if (intent == null || intent.action != Intent.ACTION_VIEW || intent.data == null) {
                HomeLogger.logError(TAG, "notificationMessageCheckLock intent is error")
                return false
            }

            // getQueryParameters returns every from_page value. A URI with
            // from_page=a&from_page=from_notification therefore still matches on its second value.
            val queryParameters = intent.data?.getQueryParameters("from_page")
            if (null == queryParameters || queryParameters.size <= 0) {
                return false
            } else {
                HomeLogger.logError(TAG, "notificationMessageCheckLock")
            }

            for (fromPage in queryParameters) {
                // Returns true only when a value equals from_notification and the tracker reports
                // an open pattern or fingerprint lock activity. Without such an activity, the tap
                // does not lock again.
                if (fromPage == "from_notification" && (AppStateTracker.getInstance().hasActivityOfClass(PatternLockAuthActivity::class.java) || AppStateTracker.getInstance().hasActivityOfClass(FingerPrintAuthActivity::class.java))) {
                    HomeLogger.logError(TAG, "notificationMessageCheckLock is from_notification")
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            HomeLogger.logError(TAG, "notificationMessageCheckLock error: " + e.message)
            return false
        }
    }

    companion object {
        private const val NOTIFICATION_CHECK_LOCK_KEY = "notification_check_lock"
        private const val TAG = "LockCheckProcessor"
    }
}
