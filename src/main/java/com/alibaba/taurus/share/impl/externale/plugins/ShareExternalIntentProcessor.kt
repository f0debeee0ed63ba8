/*
 * Decides what to do with an incoming external share intent on an Activity. It drops shares
 * relaunched from recent tasks, rejects batches with more items than a limit, and otherwise hands
 * the intent to a SharePresenter bound to a new ShareView. The limit comes from remote config when
 * a positive value is available, else from a string resource, else 12. The callback receives true
 * when the presenter handled the intent or the over-limit toast was shown. It receives false for
 * dropped intents and for any exception inside the try block.
 */
package com.alibaba.taurus.share.impl.externale.plugins

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.framework.model.ExternalIntentProcessor
import com.alibaba.taurus.share.R
import com.alibaba.taurus.share.impl.externale.present.SharePresenter
import com.alibaba.taurus.share.impl.externale.view.ShareView
import com.alibaba.taurus.share.impl.utils.ShareLogger
import com.alibaba.taurus.share.impl.utils.ShareUtils

object ShareExternalIntentProcessor : ExternalIntentProcessor {

    const val LOG_TAG = "ShareExternalIntentProcessor"

    override fun canHandle(context: Context, intent: Intent): Boolean {
        // Accepts every intent; all filtering happens inside handle.
        return true
    }

    override fun handle(
        context: Context,
        intent: Intent,
        callback: ExternalIntentProcessor.Callback
    ) {
        // Requires an Activity context; this cast runs before the try block, so a failed cast is
        // not reported through the callback.
        val activity = context as Activity
        val shareView = ShareView(activity)
        val sharePresenter = SharePresenter(shareView)
        try {
            ShareLogger.i(LOG_TAG, "intent flag and:" + (intent.flags
                    and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY))
            ShareLogger.i(LOG_TAG, "intent flag:" + intent.flags)

            // A send intent reopened from the recent-tasks list would replay an earlier share, so
            // it is reported as not handled.
            if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                && intent.action.equals(Intent.ACTION_SEND, ignoreCase = true)) {
                ShareLogger.i(LOG_TAG, "此时是从任务栈里面出来的 且是分享,不需要处理")
                callback.onCallback(false)
                return
            }
            val uriList = ShareUtils.extractUris(intent)
            val configMaxNum =
                context.getString(R.string.share_config_choose_max_num).toIntOrNull() ?: 12
            val maxNum = readMaxNumConfig(configMaxNum)
            ShareLogger.i(LOG_TAG, "remoteNum:$maxNum")
            // A remote value of zero or below falls back to the local limit; for example, remote 0
            // with a resource value of 9 gives 9.
            val finalNum = if (maxNum > 0) maxNum else configMaxNum
            // A null URI list throws here and lands in the catch block, which reports false.
            if (uriList?.size!! > finalNum) {
                val toast = String.format(
                    context.getString(R.string.system_share_choose_max_num_tip),
                    finalNum
                )
                ToastUtil.showWithType(
                    context,
                    2,
                    toast
                )
                // Going over the limit counts as handled: the user sees the toast and the
                // presenter is never called.
                callback.onCallback(true)
                return
            }
            val result = sharePresenter.handleIntent(intent)
            callback.onCallback(result)
        } catch (e: Exception) {
            ShareLogger.i(LOG_TAG, "分享异常:" + e.message)
            callback.onCallback(false)
        }
    }

    private fun readMaxNumConfig(configMaxNum: Int): Int {
        var maxNum = configMaxNum
        val configService = BundlePlatform.getService(ConfigService::class.java)
        configService?.apply {
            try {
                // A missing remote value keeps the local limit, and a non-numeric one makes toInt
                // throw; the exception is swallowed below, which also keeps the local limit.
                maxNum = getStringConfigWithFallback("app_config", "share_config_choose_max_num", configMaxNum.toString())?.toInt() ?: configMaxNum
            } catch (e: Exception) {
                // keep the local value when the remote one is missing or invalid
            }
        }
        return maxNum
    }
}
