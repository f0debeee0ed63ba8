/*
 * Switches the home screen into landscape mode on tablets, at most once per access token. process
 * only queues the work as an idle handler on the current thread's message queue and reports
 * (false, false) at once, so home creation does not wait for it. Whether landscape was already
 * applied is stored per token, so later launches leave the orientation alone.
 */
package com.alibaba.taurus.home.processor.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalkbase.utils.LandscapeUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.storage.StorageOption
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.dinggov.util.DeviceUtil
import com.alibaba.taurus.activity.HomeActivity
import com.alibaba.taurus.home.HomeLogger

class PadLandModeProcessor : IntentProcessor {
    override fun getTag(): String = "PadLandModeProcessor"
    override fun getHookPoint(): String = "onlyOnCreate"

    override fun shouldHandle(context: Context, intent: Intent): Boolean {
        return true
    }

    override fun process(context: Context, intent: Intent, callback: (Boolean, Boolean, Intent) -> Unit) {
        HomeLogger.logError(getTag(), "PadLandModeProcessor")
        scheduleLandscapeMode(context as FragmentActivity)
        callback(false,false,intent)
    }

    private fun scheduleLandscapeMode(activity: FragmentActivity) {
        // myQueue() is the calling thread's queue, so this must be called on a looper thread. The
        // handler runs when that queue next goes idle.
        Looper.myQueue().addIdleHandler { applyLandscapeMode(activity) }
    }

    private fun applyLandscapeMode(activity: FragmentActivity): Boolean {
        val spStorage = BundlePlatform.getService(StorageService::class.java)!!.getSpStorage(StorageOption.Builder().build())
        val token = LoginManager.getInstance().accessToken
        // The key ends with the access token, so each account has its own flag, and a missing key
        // reads as true. Example: the first launch on a pad reads true, applies landscape and
        // stores false; the next launch with the same token reads false and skips it.
        val isLandModel = spStorage.getBoolean("taurus_setting_land_mode" + token, true)
        if (DeviceUtil.isPad(activity) && isLandModel) {
            LandscapeUtils.setLandSwitch(true)
            LandscapeUtils.setLandMode(activity, true)
            if (activity is HomeActivity) {
                activity.setActivityOrientationNew(activity as Activity)
            }
            spStorage.putBoolean("taurus_setting_land_mode" + token, false)
        }
        // Returning false makes the MessageQueue drop this idle handler, so it runs once per
        // scheduling.
        return false
    }
}
