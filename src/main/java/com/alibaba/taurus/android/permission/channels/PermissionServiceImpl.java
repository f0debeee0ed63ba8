/*
 * Shared permission-check flow for vendor implementations: subclasses supply getPermissionStatus,
 * getPermissionInfo and enableFeature, and this class decides whether to enable the feature
 * automatically, show a consent dialog or only report. State lives in the
 * "permission_launch_status" SharedPreferences: a first-run flag, an agreed flag and the time of
 * the last declined dialog, which later checks read to skip or throttle the dialog. Every path
 * after the null-context check ends in notifyResult, which logs a trace map and passes
 * permissionStatus to the callback; the dialog path does so later, from the button handlers.
 */
package com.alibaba.taurus.android.permission.channels;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.permission.R;
import com.alibaba.taurus.android.permission.inter.PermissionCheckCallback;
import com.alibaba.taurus.android.permission.inter.PrivatePermissionService;
import com.alibaba.taurus.android.permission.inter.model.DialogClickListener;
import com.alibaba.taurus.android.permission.inter.model.PrivatePermissionInfo;
import com.alibaba.taurus.android.permission.inter.utils.PermissionLogger;
import com.alibaba.taurus.android.permission.utils.PermissionUtils;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.uikit.widget.dialog.TaurusDialog;

import java.util.HashMap;

public abstract class PermissionServiceImpl implements PrivatePermissionService {
    private static final String TAG = "PermissionServiceImpl";

    @Override
    public void checkPermission(Context context, PermissionCheckCallback callback) {
        // Without a context nothing can be queried, so the callback gets status 0 and no trace is
        // logged.
        if (null == context) {
            if (null != callback) {
                callback.onCheckResult(0);
            }
            return;
        }
        PrivatePermissionInfo permissionData = new PrivatePermissionInfo();
        // When downgrade is on, the feature is reported as enabled and no status is queried, so
        // permissionStatus stays as the new PrivatePermissionInfo left it.
        if (PermissionUtils.getInstance().isDowngradeEnabled()) {
            permissionData.isFeatureEnable = 1;
            notifyResult(permissionData, callback);
            PermissionLogger.logInfo(TAG, "checkAndShowTips:privatePermission is gownGrade");
            return;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Disabled notifications end the check before any status query, reporting with
        // hasNotificationPermission left unset.
        if (!manager.areNotificationsEnabled()) {
            PermissionLogger.logError(TAG, "notification is not enabled");
            notifyResult(permissionData, callback);
            return;
        }
        permissionData.hasNotificationPermission = 1;
        SharedPreferences prefs = context.getSharedPreferences("permission_launch_status", Context.MODE_PRIVATE);
        // The stored flag reads false until the first check writes true, so !isFirstLaunch means
        // this is the first check on this install; the write happens before the status query, so
        // later checks see it as set.
        boolean isFirstLaunch = prefs.getBoolean("isFirstLaunch", false);
        if (!isFirstLaunch) {
            permissionData.isFirstLaunch = 1;
            prefs.edit().putBoolean("isFirstLaunch", true).apply();
        }
        int permissionStatus = getPermissionStatus(context);
        permissionData.permissionStatus = permissionStatus;
        // getPermissionInfo may re-run the vendor query; its detailed per-item fields are merged
        // into the trace data.
        copyStatus(permissionData, getPermissionInfo(context));
        PermissionLogger.logError(TAG, "query permission status:" + permissionStatus);
        // Status 10 is the only value that can lead to enabling the feature or showing the dialog.
        if (permissionStatus == 10) {
            permissionData.isTargetVersion = 1;
            // On the first check the feature is enabled without asking the user.
            if (!isFirstLaunch) {
                PermissionLogger.logError(TAG, "first Launch and notification is enabled,auto set permission");
                enableFeature(context, true);
                notifyResult(permissionData, callback);
            } else {
                // A user who tapped agree in an earlier dialog gets the feature enabled again
                // silently, with noPopReason 1.
                boolean isAgree = prefs.getBoolean("is_already_agreed", false);
                if (isAgree) {
                    PermissionLogger.logError(TAG, "already agreed,set permission");
                    enableFeature(context, true);
                    permissionData.noPopReason = 1;
                    notifyResult(permissionData, callback);
                    return;
                }
                long lastAlertTime = prefs.getLong("last_alertwindow_time", 0L);
                int silenceInteval = PermissionUtils.getInstance().getSilenceInterval();
                // The dialog is throttled: with the last decline at 1,000 ms, now at 5,000 ms and
                // an interval of 10,000, the 4,000 ms gap is under the interval, so noPopReason
                // becomes 2 and nothing is shown. A stored 0 means never declined, so the gap
                // equals the current time.
                if (System.currentTimeMillis() - lastAlertTime < silenceInteval) {
                    permissionData.noPopReason = 2;
                    PermissionLogger.logError(TAG, "no pop,in silent time：currentTime:" + System.currentTimeMillis() + ",lastTime:" + lastAlertTime + ",lastTime:" + lastAlertTime);
                    notifyResult(permissionData, callback);
                    return;
                }
                // The dialog is not cancelable, so the result is reported only when one of its two
                // buttons is tapped.
                permissionData.isPop = 1;
                PermissionLogger.logError(TAG, "---------alert window-------");
                new TaurusDialog.Builder(context).setTitle((CharSequence) context.getString(R.string.honor_permission_title)).setMessage(context.getString(R.string.honor_permission_tip)).setPositiveButton(context.getString(R.string.honor_permission_sure), (dialog, which) -> {
                    onAgreeClicked(prefs, context, permissionData, callback, dialog, which);
                }).setNegativeButton(context.getString(R.string.honor_permission_wait), (dialog, which) -> {
                    onWaitClicked(prefs, permissionData, callback, dialog, which);
                }).setCancelable(false).show();
            }
        } else if (permissionStatus != 0 && permissionStatus != -1) {
            permissionData.isTargetVersion = 1;
            notifyResult(permissionData, callback);
        } else {
            permissionData.isTargetVersion = 0;
            notifyResult(permissionData, callback);
        }
    }

    private void onAgreeClicked(SharedPreferences prefs, Context context, PrivatePermissionInfo permissionData, PermissionCheckCallback callback, DialogInterface dialog, int which) {
        // Persisting the agreement makes later checks enable the feature without showing the
        // dialog again.
        prefs.edit().putBoolean("is_already_agreed", true).apply();
        dialog.dismiss();
        enableFeature(context, true);
        permissionData.userChoice = 1;
        notifyResult(permissionData, callback);
    }

    private void onWaitClicked(SharedPreferences prefs, PrivatePermissionInfo permissionData, PermissionCheckCallback callback, DialogInterface dialog, int which) {
        // Recording the decline time starts the silence interval checked before the next dialog.
        prefs.edit().putLong("last_alertwindow_time", System.currentTimeMillis()).apply();
        dialog.dismiss();
        permissionData.userChoice = 0;
        notifyResult(permissionData, callback);
    }

    @Override
    public void showPermissionDialog(Context context, DialogClickListener listener) {
        if (PermissionUtils.getInstance().isDowngradeEnabled()) {
            PermissionLogger.logInfo(TAG, "showTipsWindow: privatePermission is gownGrade");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("permission_launch_status", Context.MODE_PRIVATE);
        new TaurusDialog.Builder(context)
                .setTitle((CharSequence) context.getString(R.string.honor_permission_title))
                .setMessage(context.getString(R.string.honor_permission_tip))
                .setPositiveButton(context.getString(R.string.honor_permission_sure), (dialog, which) -> {
                    onAgreeClickedWithListener(prefs, listener, dialog, which);
                })
                .setNegativeButton(context.getString(R.string.honor_permission_wait), (dialog, which) -> {
                    onWaitClickedWithListener(prefs, listener, dialog, which);
                })
                .setCancelable(false)
                .show();
    }

    private static void onAgreeClickedWithListener(SharedPreferences prefs, DialogClickListener listener, DialogInterface dialog, int which) {
        prefs.edit().putBoolean("is_already_agreed", true).apply();
        dialog.dismiss();
        if (listener != null) {
            listener.onPositiveClick(dialog);
        }
    }

    private static void onWaitClickedWithListener(SharedPreferences prefs, DialogClickListener listener, DialogInterface dialog, int which) {
        prefs.edit().putLong("last_alertwindow_time", System.currentTimeMillis()).apply();
        dialog.dismiss();
        if (listener != null) {
            listener.onNegativeClick(dialog);
        }
    }

    /**
     * Copies only the vendor-detail fields, so flags already set by checkPermission, such as
     * permissionStatus and isPop, are kept; a null source leaves everything unchanged.
     */
    private void copyStatus(PrivatePermissionInfo currentData, PrivatePermissionInfo newData) {
        if (newData == null) {
            return;
        }
        currentData.headSubStatus = newData.headSubStatus;
        currentData.headSubStatusValue = newData.headSubStatusValue;
        currentData.lockScreenStatus = newData.lockScreenStatus;
        currentData.lockScreenStatusValue = newData.lockScreenStatusValue;
        currentData.appControlStatus = newData.appControlStatus;
        currentData.alertWindowStatus = newData.alertWindowStatus;
        currentData.otherPermissionStatus = newData.otherPermissionStatus;
    }

    /**
     * Flattens every field into strings for the permission_notification trace event;
     * otherPermissionStatus is serialized to JSON, while the two value fields are copied as
     * stored.
     */
    private void notifyResult(PrivatePermissionInfo permissionData, PermissionCheckCallback callback) {
        if (null != permissionData) {
            HashMap<String, String> permissionTraceData = new HashMap();
            permissionTraceData.put("isFeatureEnable", "" + permissionData.isFeatureEnable);
            permissionTraceData.put("isFirstLaunch", "" + permissionData.isFirstLaunch);
            permissionTraceData.put("hasNotificationPermission", "" + permissionData.hasNotificationPermission);
            permissionTraceData.put("isTargetVersion", "" + permissionData.isTargetVersion);
            permissionTraceData.put("headSubStatus", "" + permissionData.headSubStatus);
            permissionTraceData.put("headSubValue", permissionData.headSubStatusValue);
            permissionTraceData.put("lockScreenStatus", "" + permissionData.lockScreenStatus);
            permissionTraceData.put("lockScreenValue", permissionData.lockScreenStatusValue);
            permissionTraceData.put("appControlStatus", "" + permissionData.appControlStatus);
            permissionTraceData.put("alertWindowStatus", "" + permissionData.alertWindowStatus);
            permissionTraceData.put("otherPermissionStatus", JSON.toJSONString(permissionData.otherPermissionStatus));
            permissionTraceData.put("isPop", "" + permissionData.isPop);
            permissionTraceData.put("noPopReason", "" + permissionData.noPopReason);
            permissionTraceData.put("userChoice", "" + permissionData.userChoice);
            permissionTraceData.put("permissionStatus", "" + permissionData.permissionStatus);
            PermissionLogger.logError(TAG, "permissionTraceData:" + permissionTraceData.toString());
            TraceUtils.logInfoWithArgs("permission", "permission_notification", permissionTraceData);
        } else {
            PermissionLogger.logError(TAG, "permissionData is null,privatePermission is downgrade");
        }
        PermissionLogger.logError(TAG, "PrivatePermissionProcessor end");
        // The callback receives only permissionStatus; the other fields reach just the trace.
        if (null != callback) {
            callback.onCheckResult(permissionData.permissionStatus);
        }
    }
}
