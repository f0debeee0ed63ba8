/*
 * Gates external intents behind the account lock until the home screen has been launched once.
 * handle reads the public static hasLaunched field of HomeActivity by reflection, and if that read
 * fails it treats the app as launched and skips the lock. Before launch, checkSafetyLock asks
 * LockService to verify and answers through the callback. After cancel or success it answers
 * false, so processing goes on; after failure it answers true, so processing stops.
 */
package com.alibaba.taurus.account.core.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.dinggov.bundle.account.LockService
import com.alibaba.dinggov.bundle.account.model.LockResult
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.bundle.patternlock.PatternLockService
import com.alibaba.taurus.account.interfaze.service.AccountRouteService
import com.alibaba.taurus.framework.model.ExternalIntentProcessor

object LockCheckExternalIntentProcessor : ExternalIntentProcessor {
    const val TAG = "LockCheckExternalIntentProcessor"

    override fun getPriority(): Int {
        // Half of Int.MAX_VALUE, a lower number than LoginExternalIntentProcessor's Int.MAX_VALUE;
        // the framework's ordering decides which one runs first.
        return Int.MAX_VALUE / 2;
    }

    override fun handle(context: Context, intent: Intent, callback: ExternalIntentProcessor.Callback) {
        //判断是否已经启动过home
        val hasLaunched: Boolean = try {
            val homeActivity = Class.forName("com.alibaba.taurus.activity.HomeActivity")
            val hasLaunched = homeActivity.getField("hasLaunched")
            hasLaunched.getBoolean(homeActivity);
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
        if (!hasLaunched) {
            //如果没有启动过将直接展示图形锁
            checkSafetyLock(context, intent, callback)
        } else {
            //跳过lock处理
            callback.onCallback(false)
        }
    }

    override fun canHandle(context: Context, intent: Intent): Boolean {
        // Accepts every intent; the launch check happens in handle.
        return true;
    }

    private fun checkSafetyLock(context: Context, intent: Intent, callback: ExternalIntentProcessor.Callback) {
        AccountLogger.logError(TAG, "handleExternalIntent: codeLaunch!")
        // The !! and the Activity cast make a missing LockService or a non-Activity context throw
        // instead of calling back.
        val lockService = BundlePlatform.getService(LockService::class.java)!!

        lockService.verifyLock(context as Activity, object : LockService.LockCallback {
            override fun onCancel() {
                callback.onCallback(false)
            }

            override fun onVerified(lockType: Int, activity: Activity, verifyResult: LockResult, verifyType: String) {
                // The verifying activity is closed before processing resumes.
                activity.finish()
                callback.onCallback(false)
            }

            override fun onVerifyFailed(keyStatus: Int, msg: String, verifyType: String) {
                // Both listed keyStatus values open the account route and log out, and 2 also
                // shows the pattern lock first; every status still ends with callback true.
                if (keyStatus == 1000003) {
                    val routeService = BundlePlatform.getService(AccountRouteService::class.java)
                    routeService?.launchWithRequestCode(context, Bundle(), 0)
                    LoginManager.getInstance().logout()
                } else if (keyStatus == 2) {
                    val patternLockService = BundlePlatform.getService(PatternLockService::class.java)!!
                    patternLockService.show()

                    val routeService = BundlePlatform.getService(AccountRouteService::class.java)
                    routeService?.launchWithRequestCode(context, Bundle(), 0)

                    LoginManager.getInstance().logout()
                }
                AccountLogger.logError(TAG, "handleExternalIntent: pattern lock verify failed!")
                // if verify fail, do not continue process
                callback.onCallback(true)
            }
        })
    }
}
