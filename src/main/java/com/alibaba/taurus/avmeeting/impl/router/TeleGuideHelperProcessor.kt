/*
 * Handles the notification-guide route. It either shows the private permission dialog or opens the
 * system notification settings for this app. onDegrade first asks the PrivatePermissionService for
 * a status. Only a status of exactly 10 leads to the dialog, whose buttons record the user's
 * choice in a trace event, and on confirm the feature is enabled. In every other case, including a
 * missing service, it builds a settings Intent that depends on the SDK level and starts it,
 * catching any failure.
 */
package com.alibaba.taurus.avmeeting.impl.router

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.android.permission.inter.PrivatePermissionService
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor

class TeleGuideHelperProcessor : ARouterDegradeProcessor {

    private val tag : String = "TeleGuideHelperProcessor"
    override fun shouldDegrade(context: Context, postcard: Postcard): Boolean {
        return postcard.uri != null && TextUtils.equals(notifyGuidePath, postcard.uri.path)
    }

    override fun onDegrade(context: Context, postcard: Postcard) {

        MeetingLogger.logInfo(tag, "process route $context")
        TraceUtils.logNamedEvent("avmeeting", "av_click_goto_notification_setting")
        val privatePermissionService: PrivatePermissionService? = BundlePlatform.getService(PrivatePermissionService::class.java)
        // The service is null when none is registered with BundlePlatform; that case, like any
        // status other than 10, goes to the settings screen below.
        if (null != privatePermissionService && privatePermissionService.getPermissionStatus(context) == 10) {
            MeetingLogger.logInfo(tag, "privatePermissionService alertWindow")
            privatePermissionService.showPermissionDialog(
                context,
                object : com.alibaba.taurus.android.permission.inter.model.DialogClickListener {

                    // Confirm calls enableFeature and traces user_setting 1; the negative callback
                    // below traces 0 and changes nothing else.
                    override fun onPositiveClick(dialog: DialogInterface?) {
                        privatePermissionService.enableFeature(context, true)
                        TraceUtils.logNamedEventWithArgs(
                            "permission",
                            "permission_notification_avmeeting",
                            mapOf("user_setting" to "1")
                        )
                        MeetingLogger.logInfo(
                            tag,
                            "privatePermissionService alertWindow confirm"
                        )
                    }

                    override fun onNegativeClick(dialog: DialogInterface?) {
                        TraceUtils.logNamedEventWithArgs(
                            "permission",
                            "permission_notification_avmeeting",
                            mapOf("user_setting" to "0")
                        )
                        MeetingLogger.logInfo(
                            tag,
                            "privatePermissionService alertWindow cancle"
                        )
                    }

                }
            )
            // Returning here stops the system settings screen from also opening while the dialog
            // is showing.
            return
        }
        MeetingLogger.logInfo(tag, "privatePermissionService unable")
        val intent = Intent()
        // NEW_TASK is required because context may not be an activity, and starting an activity
        // from a non-activity context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From API 26 the package name goes under the platform's public app-package extra; for
        // example, a device on API 30 takes this branch.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra(
                "android.provider.extra.APP_PACKAGE",
                DingtalkBase.getInstance().application.packageName
            )
        } else if (Build.VERSION.SDK_INT >= 21) {
            // API 21 to 25 pass the package name and the uid as the app_package and app_uid extras
            // instead.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", DingtalkBase.getInstance().application.packageName)
            intent.putExtra(
                "app_uid",
                DingtalkBase.getInstance().application.applicationInfo.uid
            )
        } else if (Build.VERSION.SDK_INT == 19) {
            // API 19 opens the app details page with a package: URI; API 20 and anything below 19
            // fall to the else branch, which builds the same kind of URI with Uri.fromParts.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + DingtalkBase.getInstance().application.packageName)
        } else {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts(
                "package",
                DingtalkBase.getInstance().application.packageName,
                null
            )
        }
        // If no activity handles the intent or the launch fails, the exception is only logged and
        // the user gets no feedback.
        try {
            context.startActivity(intent)
        } catch (e: Throwable) {
            MeetingLogger.logException(tag, "startActivity", e)
        }
    }
}
