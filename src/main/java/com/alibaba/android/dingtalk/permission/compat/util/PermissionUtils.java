package com.alibaba.android.dingtalk.permission.compat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.permission.compat.util.compat.PermissionCheckerCompat;
import com.alibaba.android.dingtalk.permission.compat.util.rimet.FeatureUtils;

public class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * A permission is checked unless it is empty or the permission check switch is off.
     */
    public static boolean shouldCheck(String permission) {
        return !TextUtils.isEmpty(permission)
                && FeatureUtils.isFeatureOpen(FeatureUtils.KEY_PERMISSION_CHECK_ENABLED, true);
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionCheckerCompat.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permissions joined with commas, for logs and statistics; "" for null.
     */
    public static String join(String[] permissions) {
        return permissions == null ? "" : TextUtils.join(",", permissions);
    }
}
