/*
 * Handles external intents whose data URI path is /action/user/profile, in any letter case, by
 * opening the user profile route. handle reads the data URI again and forwards only the userId
 * query parameter, renamed to staffId. It reports success or failure through the callback rather
 * than throwing.
 */
package com.alibaba.taurus.user.kit.processor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.taurus.framework.model.ExternalIntentProcessor

/**
 * 用户详情scheme处理器
 */
object UserProfileSchemeProcessor :
    ExternalIntentProcessor {
    private const val PROFILE_PATH = "/action/user/profile"
    override fun canHandle(context: Context, intent: Intent): Boolean {
        if (null != intent.data) {
            val uri: Uri? = intent.data
            // Matching uses the path only, so any scheme or host with this path is accepted.
            if (uri != null && isProfileUri(uri)) {
                return true
            }
        }
        return false
    }

    private fun isProfileUri(uri: Uri): Boolean {
        return PROFILE_PATH.equals(uri.path, ignoreCase = true)
    }

    override fun handle(
        context: Context,
        intent: Intent,
        callback: ExternalIntentProcessor.Callback
    ) {
        try {
            val uri = intent.data
            val paramNames = uri!!.queryParameterNames
            if (paramNames.isNotEmpty()) {
                val bundle = Bundle()
                for (paramName in paramNames) {
                    // Other parameters are dropped. A URI carrying only other parameters still
                    // navigates, with an empty bundle.
                    if (paramName == "userId") {
                        bundle.putString("staffId", uri.getQueryParameter(paramName))
                    }
                }
                ARouter.getInstance().build("/user/profile.html")
                    .with(bundle)
                    .navigation()
            } else {
                ARouter.getInstance().build("/user/profile.html")
                    .navigation()
            }
            callback.onCallback(true)
        } catch (e: Exception) {
            // Any exception, including one from missing intent data at the force-unwrap, is
            // reported as false instead of propagating.
            e.printStackTrace()
            callback.onCallback(false)
        }
    }

    override fun getPriority(): Int {
        return -2
    }

}
