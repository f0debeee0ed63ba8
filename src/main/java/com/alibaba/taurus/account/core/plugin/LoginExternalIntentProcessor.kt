/*
 * Sends external intents to the login flow when no account is logged in. With a session it passes
 * with callback false. Otherwise it opens /common/home.html in a cleared new task, suppresses the
 * transition animation for an Activity context, and reports true so later processing stops.
 */
package com.alibaba.taurus.account.core.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.account.CommonAccountService
import com.alibaba.taurus.framework.model.ExternalIntentProcessor

object LoginExternalIntentProcessor : ExternalIntentProcessor {

    override fun getPriority(): Int {
        return Int.MAX_VALUE
    }

    override fun canHandle(context: Context, intent: Intent): Boolean {
        return true;
    }

    override fun handle(context: Context, intent: Intent, callback: ExternalIntentProcessor.Callback) {
        val accountService = BundlePlatform.getService(CommonAccountService::class.java)!!
        if (accountService.isLoggedIn()) {
            // logined 已经登陆了，不处理啊！
            callback.onCallback(false)
        } else {
            // 跳转到登陆界面
            ARouter.getInstance().build("/common/home.html")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context)
            // overridePendingTransition exists only on Activity, so other contexts keep the
            // default animation.
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
            callback.onCallback(true);
        }
    }
}
