/*
 * Provides the permission service plugin for one bundle. System permissions go through
 * PermissionCompat. The platform's own permissions are granted per bundle by the user in a dialog
 * and recorded in BundlePermissionManager. Both request paths first resolve an activity, then
 * require that the bundle has declared every requested permission in BundleManager. Results reach
 * the caller only through the given PermissionCallback. setBundleId has to receive a non-null id
 * before either check method runs, because each one reads bundleId with !!.
 */
package com.alibaba.android.taurus.extension.service

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.service.DialogService
import com.alibaba.android.dingtalk.extension.service.PermissionService
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter
import com.alibaba.android.rimet.bundle.BundleManager
import com.alibaba.android.rimet.extension.ExtensionUtils
import com.alibaba.android.rimet.extension.permission.BundlePermissionManager
import com.alibaba.android.rimet.extension.service.BundleServiceManager
import com.alibaba.android.taurus.extension.R
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import java.util.ArrayList

@RegisterPlugin("taurusPermissionServiceImpl")
open class TaurusOpenPermissionService : PermissionService() {
    /**
     * Set by setBundleId and used as the key for declaration checks, the bundle context lookup and
     * stored grants.
     */
    private var bundleId: String? = null
    /**
     * Fetched from Doraemon on the first call that lacks an activity, then reused by later calls.
     */
    private var lifecycleMonitor: LifecycleMonitor? = null

    override fun setBundleId(bundleId: String?) {
        this.bundleId = bundleId
    }

    override fun hasSelfPermissions(context: Context?, vararg permissions: String): Boolean {
        // Only reports the current system state; it neither checks declarations nor prompts the
        // user.
        return PermissionCompat.hasSelfPermissions(context, *permissions)
    }

    // Falls back to the foreground top activity when no activity is given.
    private fun resolveTopActivity(activity: Activity?): Activity? {
        var topActivity = activity
        // A given activity is used as it is; the lifecycle monitor is asked only when the activity
        // is null.
        if (topActivity == null) {
            if (lifecycleMonitor == null) {
                lifecycleMonitor = Doraemon.getArtifact("LIFECYCLE") as LifecycleMonitor
            }
            if (lifecycleMonitor != null) {
                topActivity = lifecycleMonitor!!.foregroundTopActivity
            }
        }
        return topActivity
    }

    override fun checkRequestPermissions(activity: Activity?, requestCode: Int, permission: String, callback: PermissionCallback) {
        // Wraps the single permission in a one-element array so that both overloads run the same
        // checks.
        checkRequestPermissions(activity, requestCode, arrayOf(permission), callback)
    }

    override fun checkRequestPermissions(
            context: Activity?,
            requestCode: Int,
            permissions: Array<out String>,
            callback: PermissionCallback
    ) {
        val activity = resolveTopActivity(context)
        // Without an activity no system prompt can be shown, so the caller gets onException and
        // nothing else runs.
        if (activity == null) {
            callback.onException("", "no top activity")
            ExtensionUtils.logInfo("checkRequestPermissions no top activity")
            return
        }
        val bundleManager = BundleManager.getInstance()
        // A permission the bundle has not declared is refused before the system is asked, so it
        // never reaches the prompt.
        if (!bundleManager.hasDeclaredPermissions(bundleId!!, permissions as Array<String>?)) {
            ExtensionUtils.logInfo(bundleId.toString() + "  must declare <used-permission> first.")
            callback.onException("", "permission not declared.")
            return
        }
        // The adapter forwards each system result to the caller; onDenied and onNeverAsk run
        // PermissionCallbackAdapter's own handling first, while grant only forwards.
        PermissionCompat.requestPermissions(activity, requestCode, permissions, object : PermissionCallbackAdapter() {
            override fun grant() {
                callback.grant()
            }

            override fun onDenied() {
                super.onDenied()
                callback.onDenied()
            }

            override fun onNeverAsk() {
                super.onNeverAsk()
                callback.onNeverAsk()
            }
        })
    }

    override fun checkRequestDingtalkPermission(activity: Activity?, permission: String, callback: PermissionCallback) {
        checkRequestDingtalkPermissions(activity, arrayOf(permission), callback)
    }

    override fun checkRequestDingtalkPermissions(context: Activity?, permission: Array<out String>, callback: PermissionCallback) {
        // An empty request counts as granted at once, before any activity or bundle is looked up.
        if (permission.isEmpty()) {
            callback.grant()
            return
        }
        val activity = resolveTopActivity(context)
        if (activity == null) {
            ExtensionUtils.logInfo("checkRequestDingtalkPermissions no top activity")
            callback.onException("", "no top activity")
            return
        }
        val bundleManager = BundleManager.getInstance()
        // The bundle context provides the display name for the dialog title; a missing context
        // ends the request with onException.
        val info = bundleManager.getBundleContext(bundleId!!)
        if (info == null) {
            callback.onException("", "invalid bundle.")
            return
        }
        val bundleManager1 = BundleManager.getInstance()
        if (!bundleManager1.hasDeclaredPermissions(bundleId!!, permission as Array<String>?)) {
            ExtensionUtils.logInfo(bundleId.toString() + "  must declare <used-permission> first.")
            callback.onException("", " permission not declared.")
            return
        }
        val permissionList = ArrayList<String>()
        val descBuilder = StringBuilder()
        // Keeps only the permissions not yet granted to this bundle and joins their descriptions
        // with newlines. Example: with three requested and only the second already granted,
        // permissionList holds the first and third, and the message is the first description, a
        // newline, then the third. A permission without a description adds an empty part.
        for (item in permission) {
            val isAuthorzied = BundlePermissionManager.instance.isPermissionGranted(bundleId!!, item)
            if (!isAuthorzied) {
                if (permissionList.isNotEmpty()) {
                    descBuilder.append("\n")
                }
                descBuilder.append(getPermissionDescription(item) ?: "")
                permissionList.add(item)
            }
        }
        // When every permission is already granted, the dialog is skipped and grant is reported.
        if (permissionList.isEmpty()) {
            callback.grant()
            return
        }
        val dialogService = BundleServiceManager
                .instance
                .getService(DialogService::class.java)
        if (dialogService != null) {
            val dialogB = dialogService.createDialogBuilder(activity)
            // The title is the bundle's display name followed by the localized apply text.
            dialogB.setTitle(info.getDisplayName() + " " + activity.resources.getString(R.string.dt_apply))
                    .setMessage(descBuilder.toString())
                    .setPositiveButton(activity.resources.getString(R.string.dt_permission_allow),
                            object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    dialog.dismiss()
                                    val bundlePermissionManager = BundlePermissionManager.instance
                                    // Allow stores the grant for every listed permission before
                                    // reporting grant, so a later request for the same permissions
                                    // skips the dialog.
                                    bundlePermissionManager.grantPermissions(bundleId!!, permissionList)
                                    callback.grant()
                                }
                            })
                    .setNegativeButton(activity.resources.getString(R.string.dt_permission_deny),
                            object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    dialog.dismiss()
                                    // Deny stores nothing, so the same permissions are asked for
                                    // again on the next call.
                                    callback.onDenied()
                                }
                            })
            dialogService.safeShow(activity, dialogB.create(activity))
        }
    }

    override fun init() {
    }

    override fun isBundleIdSensitive(): Boolean {
        return true
    }

    open fun getPermissionDescription(permission: String): String? {
        // Only three platform personal-data permissions map to localized descriptions from the
        // application resources. Any other permission, an empty string or a missing application
        // gives null.
        var permissionName: String? = null
        if (!TextUtils.isEmpty(permission) && BundleManager.getInstance().getApplication() != null) {
            if ("dingtalk.permission.READ_PERSONAL_DETAIL" == permission) {
                permissionName = BundleManager.getInstance().getApplication()!!.resources.getString(R.string.dt_permission_personal_detail_description)
            } else if ("dingtalk.permission.READ_PERSONAL_EMP_DETAIL" == permission) {
                permissionName = BundleManager.getInstance().getApplication()!!.resources.getString(R.string.dt_permission_personal_emp_detail_description)
            } else if ("dingtalk.permission.READ_PERSONAL_MOBILE" == permission) {
                permissionName = BundleManager.getInstance().getApplication()!!.resources.getString(R.string.dt_permission_personal_mobile_description)
            }
        }
        return permissionName
    }
}
