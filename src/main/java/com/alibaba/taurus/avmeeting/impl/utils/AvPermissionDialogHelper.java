/*
 * Shows a permission-denied alert dialog whose message formats the app name into a string
 * resource, using a default string when the app name is empty. The dialog cannot be cancelled
 * without a button, so the user must pick one of its two buttons. "Go to settings" dismisses the
 * dialog, opens the system details screen for this app with request code 200, and then calls
 * onGoSettings. "Cancel" dismisses the dialog and calls onCancel. The listener may be null.
 */
package com.alibaba.taurus.avmeeting.impl.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.avmeeting.impl.R;

public class AvPermissionDialogHelper {

    @Deprecated
    public static void showPermissionDeniedDialog(Activity activity, OnDialogSelectListener listener) {
        // Checks the activity before formatting the hint, so a dead activity skips the string work
        // as well as the dialog.
        if (!PlatformKt.isActivityAlive(activity)) {
            return;
        }
        String appName = AppUtil.getAppName(DinggovAppContext.getApplication());
        if (TextUtils.isEmpty(appName)) {
            appName = DinggovAppContext.getApplication().getString(R.string.av_permission_tip_app);
        }
        String permissionDeniedHint = String.format(DinggovAppContext.getApplication().getString(R.string.avmeeting_permission_denied_hint_text), appName);
        showPermissionDialog(activity, listener, permissionDeniedHint);
    }

    /**
     * Has no liveness check of its own, because showPermissionDialog makes that check before
     * building the dialog.
     */
    public static void showCameraPermissionDeniedDialog(Activity activity, OnDialogSelectListener listener) {
        String appName = AppUtil.getAppName(DinggovAppContext.getApplication());
        if (TextUtils.isEmpty(appName)) {
            appName = DinggovAppContext.getApplication().getString(R.string.av_permission_tip_app);
        }
        String permissionDeniedHint = String.format(DinggovAppContext.getApplication().getString(R.string.avmeeting_camera_permission_denied_hint_text), appName);
        showPermissionDialog(activity, listener, permissionDeniedHint);
    }

    public static void showPermissionDialog(Activity activity, OnDialogSelectListener listener, String hint) {
        if (!PlatformKt.isActivityAlive(activity)) {
            return;
        }
        // Non-cancelable, so back presses and outside taps do not close it, and the listener hears
        // only through the two button handlers.
        new AlertDialog.Builder(activity)
                .setMessage(hint)
                .setCancelable(false)
                .setPositiveButton(R.string.avmeeeting_go_setting, (dialog, which) -> onGoSettingsClicked(activity, listener, dialog, which))
                .setNegativeButton(R.string.meeting_common_cancel, (dialog, which) -> onCancelClicked(listener, dialog, which))
                .create()
                .show();
    }

    private static void onGoSettingsClicked(Activity activity, OnDialogSelectListener listener, DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri localUri = Uri.fromParts("package", activity.getPackageName(), null);
        localIntent.setData(localUri);
        // The calling activity receives request code 200 in onActivityResult when the user returns
        // from settings.
        activity.startActivityForResult(localIntent, 200);
        if (listener != null) {
            listener.onGoSettings();
        }
    }

    private static void onCancelClicked(OnDialogSelectListener listener, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Each callback runs after the dialog has already been dismissed.
     */
    public interface OnDialogSelectListener {

        void onGoSettings();

        void onCancel();

    }

}
