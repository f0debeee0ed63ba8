package com.example.sw_sdk.widget.floatwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which the meeting's floating windows (screen-share
 * controls, the small video) need. Without it the user is asked once in a dialog and sent to the
 * system setting; the meeting screen closes the dialog when it comes back with the permission.
 */
public class FloatWindowHelper {
    private static AlertDialog sReqPermissionDialog;

    public static boolean getAppOps(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void applyPermission(Activity activity) {
        if (activity == null || activity.isFinishing() || reqPermissionDialogIsShow()) {
            return;
        }
        sReqPermissionDialog = new AlertDialog.Builder(activity)
                .setMessage("需要悬浮窗权限，请在设置中允许显示在其他应用上层")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("去设置", null)
                .create();
        sReqPermissionDialog.setOnDismissListener(dialog -> sReqPermissionDialog = null);
        sReqPermissionDialog.show();
        // The dialog stays open while the user is in the setting, so the meeting screen can close
        // it on coming back.
        sReqPermissionDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()))));
    }

    public static boolean reqPermissionDialogIsShow() {
        return sReqPermissionDialog != null && sReqPermissionDialog.isShowing();
    }

    public static void dismissReqPermissionDialog() {
        if (sReqPermissionDialog != null) {
            sReqPermissionDialog.dismiss();
            sReqPermissionDialog = null;
        }
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
