/*
 * Runs the private-permission check from PrivatePermissionService when that service is registered,
 * and continues the chain after its result comes back. When the service is absent it continues at
 * once. The result value is only logged and never changes the outcome.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.permission.inter.PermissionCheckCallback
import com.alibaba.taurus.android.permission.inter.PrivatePermissionService
import com.alibaba.taurus.home.utils.LauncherLogUtils

/**
 * 隐私权限检查处理器
 */
class PrivatePermissionProcessor : IntentProcessor {

    override fun process(
        context: Context,
        host: Intent,
        callback: (exitApp: Boolean, needFinish: Boolean, host: Intent) -> Unit
    ) {
        LauncherLogUtils.logInfo(getTag(), "PrivatePermissionProcessor begin")

        val service = BundlePlatform.getService(PrivatePermissionService::class.java)

        if (service != null) {
            LauncherLogUtils.logInfo(getTag(), "permissionService is not null")
            // The chain continues only from inside this callback, so processing waits for however
            // long the service takes.
            service.checkPermission(context, object : PermissionCheckCallback {
                override fun onCheckResult(result: Int) {
                    LauncherLogUtils.logInfo(getTag(), "checkAndShowTips callback result:$result")
                    // Every result value leads to the same (false, false) continuation.
                    callback(false, false, host)
                }
            })
        } else {
            LauncherLogUtils.logInfo(getTag(), "permissionService is null")
            callback(false, false, host)
        }

        // If the service answers asynchronously, this "end" log can appear before the callback's
        // log.
        LauncherLogUtils.logInfo(getTag(), "PrivatePermissionProcessor end")
    }


    override fun getTag(): String = "PrivatePermissionProcessor"

    override fun shouldHandle(context: Context, intent: Intent): Boolean = true

    override fun getHookPoint(): String = "onlyOnCreate"
}
