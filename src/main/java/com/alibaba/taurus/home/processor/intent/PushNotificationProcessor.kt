/*
 * Routes push-notification intents. canHandle accepts an intent whose data URI has host
 * gov.dingtalk.com and path /push_entrance, with an http(s) scheme or a URL that UrlUtil accepts.
 * handle takes the route from the "action" extra rather than the data URI and navigates there
 * through ARouter. It reports through the callback whether navigation started without throwing.
 */
package com.alibaba.taurus.home.processor.intent

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.util.UrlUtil
import com.alibaba.taurus.framework.model.ExternalIntentProcessor
import com.alibaba.taurus.home.HomeLogger

/**
 * 处理通知跳转
 */
class PushNotificationProcessor : ExternalIntentProcessor {

    override fun handle(context: Context, intent: Intent, callback: ExternalIntentProcessor.Callback) {
        var result = false
        val extras = intent.extras

        if (extras != null) {
            // Can be null; Uri.parse(null) throws, and the catch below turns that into a false
            // result.
            val host = extras.getString("action")
            try {
                ARouter.getInstance().build(Uri.parse(host)).navigation(context)
                // Set only when navigation returns without throwing, whether or not a route was
                // found.
                result = true
            } catch (e: Exception) {
                HomeLogger.logError(TAG, "navigate to $host failed: -- ${e.message}")
            }
        }

        // Reports false when the intent has no extras or navigation threw.
        callback.onCallback(result)
    }

    override fun canHandle(context: Context, intent: Intent): Boolean {
        val uri = intent.data
        var canHandle = false

        if (uri != null) {
            val scheme = uri.scheme
            val host = uri.host
            val path = uri.path

            // Either check is enough; for example, an ftp URI still passes if UrlUtil accepts it.
            val validScheme = (scheme == "http" || scheme == "https" || UrlUtil.isValidUrl(uri))
            val isDingGovHost = HOST == host
            // Exact match: "/push_entrance" passes, but "/push_entrance/" or a longer path fails.
            val isPushEntrance = PUSH_PATH == path

            if (validScheme && isDingGovHost && isPushEntrance) {
                canHandle = true
            }
        }

        return canHandle
    }

    companion object {
        const val TAG = "PushNotificationProcessor"
        private const val HOST = "gov.dingtalk.com"
        private const val PUSH_PATH = "/push_entrance"
    }
}
