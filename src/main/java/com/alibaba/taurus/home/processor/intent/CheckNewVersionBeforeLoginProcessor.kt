/*
 * Starts an upgrade check when the screen is created and no account is logged in. `process` asks
 * the account service for the login state. If the user is logged out, it adds an idle handler to
 * the current thread's message queue, and the companion method calls `UpgradeService.checkUpgrade`
 * once that queue goes idle. The callback runs synchronously with false for both continueExecution
 * and isAsync, whether or not a check was queued. `process` casts its context to
 * `FragmentActivity`, so it must be given one.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.account.CommonAccountService
import com.alibaba.taurus.UpgradeService
import com.alibaba.taurus.home.HomeLogger

/**
 * 登录前检查版本更新
 */
class CheckNewVersionBeforeLoginProcessor : IntentProcessor {

    override fun getTag(): String = "CheckNewVersionBeforeLoginProcessor"

    override fun getHookPoint(): String = "onCreateBlock"

    override fun shouldHandle(context: Context, intent: Intent): Boolean {
        return true
    }

    override fun process(
        context: Context,
        intent: Intent,
        callback: (continueExecution: Boolean, isAsync: Boolean, modifiedIntent: Intent) -> Unit
    ) {
        HomeLogger.logError(getTag(), "CheckNewVersionBeforeLoginProcessor")
        val accountService = BundlePlatform.getService(CommonAccountService::class.java)
        // If the account service is not registered, no check is scheduled.
        if (accountService != null && !accountService.isLoggedIn) {
            checkVersion(context as FragmentActivity)
        }
        callback(false, false, intent)
    }

    private fun checkVersion(activity: FragmentActivity) {
        HomeLogger.logDebug(getTag(), "--start checkVersion--")
        // Running on idle lets the message work already queued on this thread finish before the
        // upgrade check starts.
        Looper.myQueue().addIdleHandler { checkNewVersion(activity, this@CheckNewVersionBeforeLoginProcessor) }
    }

    companion object {

        private fun checkNewVersion(activity: FragmentActivity, processor: CheckNewVersionBeforeLoginProcessor): Boolean {
            val service = BundlePlatform.getService(
                UpgradeService::class.java
            )
            if (service != null && activity != null) {
                service.checkUpgrade(activity, true)
                HomeLogger.logError(processor.getTag(), "--checkNewVersion--")
            }
            // Returning false makes the `MessageQueue` remove this idle handler, so it runs only
            // once.
            return false
        }
    }
}
