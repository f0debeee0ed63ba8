/*
 * Checks a permission for the calling process with its own pid, uid and package: API 19 to 22 go
 * through PermissionChecker19 and its app-ops lookup, while every other level, including below 19,
 * uses the androidx PermissionChecker.
 */
package com.alibaba.android.dingtalk.permission.compat.util.compat;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.core.content.PermissionChecker;

public class PermissionCheckerCompat {

    public static int checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            return PermissionChecker19.checkPermission(context, permission, Process.myPid(), Process.myUid(),
                    context.getPackageName());
        } else {
            return PermissionChecker.checkPermission(context, permission, Process.myPid(), Process.myUid(),
                    context.getPackageName());
        }
    }
}
