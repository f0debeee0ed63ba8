package com.alibaba.android.dingtalk.permission.compat.util;

import android.content.Context;

import com.alibaba.android.dingtalk.permission.compat.util.rimet.FeatureUtils;

public class PermissionGrayUtils {

    private PermissionGrayUtils() {
    }

    /**
     * Whether the necessary permissions are asked for at start; off unless the host turns it on.
     */
    public static boolean isEnabled(Context context) {
        return FeatureUtils.isFeatureOpen(FeatureUtils.KEY_NECESSARY_PERMISSION_CHECK_ENABLED, false);
    }
}
