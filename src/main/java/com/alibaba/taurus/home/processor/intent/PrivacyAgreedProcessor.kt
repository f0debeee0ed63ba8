/*
 * Holds the intent chain until the user accepts the privacy agreement. When an agreement is
 * needed, it registers a local broadcast receiver and opens PrivacyActivity. On the "agreement
 * done" broadcast, the receiver starts LaunchTaskManager, continues the chain and unregisters
 * itself. A single static receiver slot makes sure only one receiver is waiting at a time.
 */
package com.alibaba.taurus.home.processor.intent

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.taurus.activity.PrivacyActivity
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.taurus.launch.LaunchTaskManager
import com.alibaba.taurus.utils.SecurityUtils

class PrivacyAgreedProcessor : IntentProcessor {
    override fun process(
        context: Context,
        host: Intent,
        callback: (exitApp: Boolean, needFinish: Boolean, host: Intent) -> Unit
    ): Unit {
        HomeLogger.logError(getTag(), getTag())

        if (SecurityUtils.needsAgreement(context.applicationContext)) {
            // The receiver is registered before the activity starts so the done broadcast cannot
            // arrive unheard.
            registerAgreementAction(context.applicationContext, host, callback)
            val agreementIntent = Intent(context, PrivacyActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                agreementIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(agreementIntent)
        } else {
            // With no agreement needed, the chain continues at once and no launch is triggered
            // here.
            callback(false, false, host)
        }
    }

    /**
     * 注册协议同意广播接收器
     * 
     * 当用户在协议页面同意后，启动任务管理器并通知回调
     */
    private fun registerAgreementAction(
        context: Context,
        host: Intent,
        callback: (exitApp: Boolean, needFinish: Boolean, host: Intent) -> Unit
    ): Unit {
        // Any receiver left from an earlier call is unregistered, so its callback will never fire
        // and only the newest caller resumes.
        agreementReceiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
        }
        agreementReceiver = null
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        // Only this action resumes the chain; other intents reaching the receiver
                        // are ignored.
                        if ("com.alibaba.taurus.user.agreement.done" == intent.action) {
                            // Launch tasks start before the chain continues.
                            LaunchTaskManager.getInstance().launch()
                            callback(false, false, host)
                            LocalBroadcastManager.getInstance(context)
                                .unregisterReceiver(this)
                            // The slot is cleared only if it still holds this receiver, so a newer
                            // registration is not lost.
                            if (agreementReceiver === this) {
                                agreementReceiver = null
                            }
                        }
                    }
                }.also { agreementReceiver = it },
                IntentFilter("com.alibaba.taurus.user.agreement.done")
            )
    }

    companion object {
        /**
         * Static, so it is shared by every instance of the processor and outlives any single call.
         */
        private var agreementReceiver: BroadcastReceiver? = null
    }

    override fun getTag(): String = "PrivacyAgreedProcessor"

    override fun shouldHandle(context: Context, intent: Intent): Boolean = true

    override fun getHookPoint(): String = "onCreateBlock"
}
