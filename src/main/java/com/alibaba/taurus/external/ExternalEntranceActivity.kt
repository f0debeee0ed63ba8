/*
 * Receives intents from outside the app in onCreate and onNewIntent, and decides how to handle
 * each one. On a cold launch, meaning no task has HomeActivity as its base, it forwards the intent
 * to the home route and finishes. On a hot launch it shows a progress dialog and passes the intent
 * to ExternalEntranceUtils. When that reports the result, it dismisses the dialog, falls back to
 * the home route on failure unless the video meeting confirm screen is on top, and finishes
 * without a transition. Any Throwable on either path is logged and the activity is finished.
 */
package com.alibaba.taurus.external

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.activity.HomeActivity
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.taurus.share.impl.utils.UriToPathUtil
import com.alibaba.taurus.support.utils.SupportLog
import com.alibaba.taurus.utils.CancelableProgressHelper

class ExternalEntranceActivity : BaseActivity() {
    /**
     * Shown only on the hot path and dismissed in the handler's callback.
     */
    private val progressHelper: CancelableProgressHelper = CancelableProgressHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        processExternalIntent(getIntent())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        SupportLog.logInfo(TAG, "intent type:" + intent.getType())
        processExternalIntent(intent)
    }

    private fun processExternalIntent(intent: Intent) {
        try {
            if (isColdLaunch()) {
                HomeLogger.logError(TAG, "isColdLaunch intent = " + intent)
                routeToHome(intent)
                // isAtLeast(INITIALIZED) is true in every state except DESTROYED, so finish is
                // skipped once the activity is destroyed.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                    finish()
                }
            } else {
                HomeLogger.logError(TAG, "isHotLaunch intent = " + intent)
                progressHelper.show(this, null)
                ExternalEntranceUtils.handleExternalIntent(this, intent) { success: Boolean ->
                    progressHelper.dismiss()
                    // For example, if handling fails while VideoMeetingConfirmActivity is on top
                    // and the optimize flag is on, home is not opened and the activity just
                    // finishes.
                    if (!success && !isTopVideoMeetingActivity()) {
                        routeToHome(intent)
                    }
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                        finish()
                        // 取消activity切换动画
                        overridePendingTransition(0, 0)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure still finishes the activity unless it is already destroyed.
            SupportLog.logException(TAG, "handleExternalIntent:", e)
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                finish()
            }
        }
    }

    /**
     * Rebuilds the incoming intent as an ARouter postcard to the home route, keeping its data,
     * flags, action and extras, then starts home as the root of a cleared new task.
     */
    private fun routeToHome(intent: Intent) {
        val postcard: Postcard = ARouter.getInstance().build("/common/home.html")
        var data = intent.getData()
        if (data != null) {
            // Only content uris whose authority differs from this app's package name are converted
            // to a file path. Other uris pass through unchanged.
            if (getPackageName() != data.getAuthority() && "content" == data.getScheme()) {
                // Resolve a foreign content uri to a file path when possible
                var path: String? = UriToPathUtil.getRealFilePath(this, data).takeIf { !it.isNullOrEmpty() }
                if (path != null) {
                    val otherUri = Uri.parse(path)
                    if (otherUri != null) {
                        data = otherUri
                    }
                }
                postcard.setUri(data)
            } else {
                postcard.setUri(data)
            }
        }
        postcard.withFlags(intent.getFlags())
        if (intent.getAction() != null) {
            postcard.withAction(intent.getAction())
        }
        if (intent.getExtras() != null) {
            postcard.with(intent.getExtras())
        }
        if (intent.getType() != null) {
            // The MIME type goes in a string extra under a fixed key, and a fixed boolean extra is
            // always set to true.
            postcard.withString("ZhEnGWuDiNgDiNgInTeNtTyPe", intent.getType())
        }
        postcard.withBoolean("ZhEnGWuDiNgDiNgIsBeSt", true)
        try {
            // CLEAR_TASK together with NEW_TASK removes the existing task's activities, so home
            // starts as the root.
            postcard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(this)
            // 取消activity切换动画
            overridePendingTransition(0, 0)
        } catch (e: Throwable) {
            // A navigation failure is only printed, and the caller still finishes the activity.
            e.printStackTrace()
        }
    }

    /**
     * Returns false as soon as any running task has HomeActivity as its base activity. It returns
     * true when none does, or when querying the tasks throws, so an error is handled as a cold
     * launch.
     */
    private fun isColdLaunch(): Boolean {
        try {
            val activityManager: ActivityManager =
                getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks: List<ActivityManager.RunningTaskInfo> =
                activityManager.getRunningTasks(10000)
            for (taskInfo in tasks) {
                if (HomeActivity::class.java.getName()
                        .equals(taskInfo.baseActivity?.getClassName())
                ) {
                    return false
                }
            }
        } catch (e: Throwable) {
            return true
        }
        return true
    }

    private fun isMeetingOptimizeEnabled(): Boolean {
        val service: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
        // Defaults to true when the config service exists but gives no value; returns false when
        // the service itself is missing.
        return service?.getBooleanConfig("enable_hot_launch_meeting_optimize", true) ?: false
    }

    /**
     * Reads the top activity through the tracker's weak reference. The result is true only when
     * its local class name contains VideoMeetingConfirmActivity and the optimize flag is enabled;
     * a missing reference or a cleared referent gives false.
     */
    private fun isTopVideoMeetingActivity(): Boolean {
        val reference = AppStateTracker.getInstance().getTopActivity()
        if (reference != null) {
            val context = reference.get()
            if (context != null) {
                GDLogUtil.error(
                    "TaurusHome",
                    TAG,
                    "isHotLaunch top = " + context.getLocalClassName()
                )
                if (context.getLocalClassName()
                        .contains("VideoMeetingConfirmActivity") && isMeetingOptimizeEnabled()
                ) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        private const val TAG = "ExternalEntranceActivity"
    }
}
