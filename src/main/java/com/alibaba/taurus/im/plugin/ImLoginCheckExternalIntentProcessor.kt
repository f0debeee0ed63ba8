/*
 * Schedules an IM connection check for every incoming external intent. It then reports the intent
 * as not handled, so the flow goes on.
 */
package com.alibaba.taurus.im.plugin

import android.content.Context
import android.content.Intent
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.framework.model.ExternalIntentProcessor
import com.alibaba.taurus.im.base.IMService

object ImLoginCheckExternalIntentProcessor : ExternalIntentProcessor {
    override fun handle(context: Context, intent: Intent, callback: ExternalIntentProcessor.Callback) {
        //延迟一秒后检查 IM 登录状态
        scheduleLoginCheck()
        callback.onCallback(false)
    }

    private fun scheduleLoginCheck() {
        // Throws if IMService is not registered, because the lookup result is force-unwrapped.
        val service = BundlePlatform.getService(IMService::class.java)!!
        MainLooperHandler.getInstance().postDelayed({
            // After one second on the main looper, a service that is still not connected is logged
            // out.
            if (!service.isConnected) {
                service.logout()
            }
        }, 1000)
    }

    /**
     * The priority is a third of Int.MAX_VALUE. canHandle accepts every intent.
     */
    override fun getPriority(): Int = Int.MAX_VALUE / 3

    override fun canHandle(context: Context, intent: Intent): Boolean {
        return true
    }
}
