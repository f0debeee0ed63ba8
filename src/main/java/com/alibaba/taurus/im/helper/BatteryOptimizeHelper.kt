/*
 * Asks the user once to exempt the app from Android battery optimization, and reports the current
 * exemption state to tracing. ignoreBatteryOptimize records the state first, then stops if the
 * gray switch is off, the platform is below Android M, the preference flag is already set, or the
 * app is already exempt. Otherwise it shows a dialog whose button opens the system exemption
 * request and sets the flag in onBatteryDialogConfirmed, so later calls skip the prompt.
 */
package com.alibaba.taurus.im.helper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.AppInfoHelper
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.GrayConfigUtils
import com.alibaba.taurus.im.utils.IMLogger

object BatteryOptimizeHelper {

    private const val TAG = "BatteryOptimizeHelper"

    /**
     * The flag is written only when the dialog button is pressed. If the dialog closes any other
     * way, it can appear again on a later call.
     */
    private const val PREF_KEY_IGNORE_BATTERY_OPTIMIZE = "pref_key_ignore_battery_optimize"

    // 忽略电池优化，该方法在当前界面执行
    @JvmStatic
    fun ignoreBatteryOptimize(activity: Activity) {
        // Tracking runs before every gate, so the state is reported on each call even when the
        // feature is switched off.
        trackBatteryOptimizeStatus(activity)

        if (!isIgnoreBatteryOptimizeEnabled()) {
            return
        }  // 如果关闭了功能，不启用该模块

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val shownAlready = PreferenceUtils.getBoolean(DinggovAppContext.getApplication(), PREF_KEY_IGNORE_BATTERY_OPTIMIZE, false)// 已经点击过确认
            if (shownAlready) {
                return
            }
            try {
                val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager?
                if (powerManager != null && powerManager.isIgnoringBatteryOptimizations(activity.packageName)) {
                    return
                }

                DDAppCompatAlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.ignore_battery_optimize_tips, AppInfoHelper.getAppName(activity)))
                        .setPositiveButton(activity.getString(R.string.dt_common_i_know)) { dialog, which -> onBatteryDialogConfirmed(activity, dialog, which) }
                        .show()
            } catch (e: Exception) {
                // Failures from PowerManager or from building the dialog are logged and never
                // reach the calling activity.
                IMLogger.logError(TAG, "ignoreBatteryOptimize:" + e.message)
            }
        }
    }

    /**
     * The flag is set after the startActivity attempt even if that attempt threw, so the user is
     * not prompted again.
     */
    private fun onBatteryDialogConfirmed(activity: Activity, dialog: DialogInterface, which: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:" + activity.packageName)
                activity.startActivity(intent)
            } catch (e: Exception) {
                IMLogger.logError(TAG, "ignoreBatteryOptimize:" + e.message)
            }

        }
        PreferenceUtils.putBoolean(DinggovAppContext.getApplication(), PREF_KEY_IGNORE_BATTERY_OPTIMIZE, true)
    }

    private fun trackBatteryOptimizeStatus(activity: Activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager?
                val isIgnoringBatteryOptimizations = powerManager != null && powerManager.isIgnoringBatteryOptimizations(activity.packageName)
                val data = hashMapOf("monitorType" to "performance")
                // The same event and data are sent either way; only the log level shows whether
                // the app is exempt.
                if (isIgnoringBatteryOptimizations) {
                    TraceUtils.logWarning("App", "IgnoreBatteryOptimize", data)
                } else {
                    TraceUtils.logDebug("App", "IgnoreBatteryOptimize", data)
                }

            }
        } catch (e: Exception) {
            // 仅用于埋点，忽略异常
        }

    }

    private fun isIgnoreBatteryOptimizeEnabled(): Boolean {
        // Defaults to enabled when no gray value is configured.
        return GrayConfigUtils.getGrayBooleanConfig("enable_ignore_battery_optimize", true)
    }
}
