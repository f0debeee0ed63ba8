package com.alibaba.android.dingtalk.permission.compat.util;

import android.content.Context;

import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;
import com.alibaba.android.dingtalk.permission.compat.util.common.ToastUtils;

/**
 * After a denial the user is told, in a toast, what the permissions were needed for.
 */
public class PermissionDeniedUtils {

    private PermissionDeniedUtils() {
    }

    public static void handleDenied(Context context, String[] permissions) {
        if (context == null) {
            return;
        }
        ToastUtils.show(context, PermissionRationUtils.describe(context, permissions));
    }

    /**
     * For callers that handle the request themselves: records the denial, then tells the user.
     */
    public static void onPermissionDenied(Context context, String[] permissions) {
        Statistics.record(context, permissions, Statistics.Type.onDenied);
        handleDenied(context, permissions);
    }
}
