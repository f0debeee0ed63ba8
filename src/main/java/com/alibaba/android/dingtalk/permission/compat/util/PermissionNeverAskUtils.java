package com.alibaba.android.dingtalk.permission.compat.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.R;
import com.alibaba.android.dingtalk.permission.compat.util.common.CommonUtils;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.TraceUtils;

/**
 * When the system will not ask again: a dialog that tells why the permissions are needed and
 * offers the app's permission settings page.
 */
public class PermissionNeverAskUtils {

    private PermissionNeverAskUtils() {
    }

    public static void handleNeverAsk(Fragment fragment, String[] permissions) {
        handleNeverAsk(fragment == null ? null : fragment.getActivity(), permissions);
    }

    public static void handleNeverAsk(final Activity activity, final String[] permissions) {
        if (!CommonUtils.isActivityAlive(activity)) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.dt_permission_request_title)
                .setMessage(PermissionRationUtils.describe(activity, permissions))
                .setPositiveButton(R.string.dt_common_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionCompat.openPermissionPage(activity,
                                permissions != null && permissions.length > 0 ? permissions[0] : null);
                    }
                })
                .setNegativeButton(R.string.dt_common_cancel, null)
                .create();
        try {
            dialog.show();
        } catch (Throwable e) {
            TraceUtils.trace("handleNeverAsk failed, error=" + e.getMessage());
        }
    }
}
