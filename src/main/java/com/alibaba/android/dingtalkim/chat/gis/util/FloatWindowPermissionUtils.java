/*
 * Checks for the overlay (SYSTEM_ALERT_WINDOW) permission and asks for it when missing, reporting
 * the outcome as a single boolean on the listener. checkFloatWindowPermission calls
 * hasFloatWindowPermission first. Only when that returns false does it go through
 * requestFloatWindowPermission, whose grant, denial and never-ask paths all map to true or false
 * on the same listener.
 */
package com.alibaba.android.dingtalkim.chat.gis.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil;

public class FloatWindowPermissionUtils {
    /**
     * Fixed request code passed with every overlay request made through PermissionCompat.
     */
    private static final int requestCode = 9000;

    /**
     * A null activity returns without calling the listener, so a caller waiting for a result gets
     * none.
     */
    public static void checkFloatWindowPermission(Activity activity, final PermissionCheckUtil.OnPermissionCheckListener callback) {
        if (activity == null) {
            return;
        }
        if (!hasFloatWindowPermission(activity)) {
            requestFloatWindowPermission(activity, callback);
            return;
        }
        // A null listener is allowed: the check still runs, and a request is still raised when the
        // permission is missing.
        if (callback != null) {
            callback.onPermissionResult(true);
        }
    }

    private static void requestFloatWindowPermission(Activity activity, final PermissionCheckUtil.OnPermissionCheckListener callback) {
        if (activity == null) {
            return;
        }
        PermissionCompat.requestPermissions(activity, requestCode, new String[]{"android.permission.SYSTEM_ALERT_WINDOW"}, new PermissionCallbackAdapter() {
            public void grant() {
                if (callback != null) {
                    callback.onPermissionResult(true);
                }
            }

            public void onDenied() {
                if (callback != null) {
                    callback.onPermissionResult(false);
                }
            }

            public void onNeverAsk() {
                if (callback != null) {
                    callback.onPermissionResult(false);
                }
            }
        });
    }

    public static boolean hasFloatWindowPermission(Context context) {
        boolean allowed = true;
        // Below API 23 the overlay permission is granted at install time, so the check passes
        // there without asking PermissionCompat.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (!PermissionCompat.hasSelfPermissions(context, new String[]{"android.permission.SYSTEM_ALERT_WINDOW"})) {
            allowed = false;
        }
        return allowed;
    }
}
