/*
 * Requests read storage, write storage and phone-state permissions through PermissionUtil, and
 * continues the intent chain with the same outcome whether or not they are granted. A denial first
 * goes to PermissionDeniedUtils, then the chain goes on.
 */
package com.alibaba.taurus.home.processor.intent

import android.Manifest
import android.content.Context
import android.content.Intent
import com.alibaba.android.dingtalk.permission.compat.util.PermissionDeniedUtils
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.taurus.utils.permission.PermissionUtil

/** 校验权限 */
class PermissionCheckProcessor : IntentProcessor {
    override fun process(
        context: Context,
        host: Intent,
        callback: (exitApp: Boolean, needFinish: Boolean, host: Intent) -> Unit
    ) {
        // The grant or deny branch runs only once start() is called at the end of the chain.
        PermissionUtil.checkPermissions(context, PERMISSIONS).onGranted {
            // 权限已授权
            HomeLogger.logError(TAG, "setTaskOnPermissionGranted")
            // Both branches pass (false, false), so a denial never exits the app or finishes the
            // host.
            callback(false, false, host)
        }.onDenied {
            // 权限未授权，需要处理拒绝情况
            PermissionDeniedUtils.handleDenied(context, PERMISSIONS)
            HomeLogger.logError(TAG, "setTaskOnPermissionDenied")
            callback(false, false, host)
        }.start()
    }

    companion object {
        const val TAG = "PermissionCheckProcessor"

        /** 检查的权限列表 */
        val permissions: Array<String>
            get() = PERMISSIONS

        private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    override fun getTag(): String = TAG

    /**
     * Always true, so this check runs on every intent at this hook point.
     */
    override fun shouldHandle(context: Context, intent: Intent): Boolean = true

    override fun getHookPoint(): String = "onCreateBlock"
}
