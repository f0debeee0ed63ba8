/*
 * Entry points for runtime permissions: newRequest wraps the context in an ActivityContextProxy
 * and returns a PermissionRequestImpl builder, and hasPermissions reports whether every given
 * permission is currently usable.
 */
package com.zenraria.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import app.device.ActivityContextProxy;

/**
 * 运行时权限请求帮助类，提供：
 * 1. 权限请求的发起类
 * 2. 判断是否拥有指定权限的方法
 */
public class PermissionHelper2 {

    public static PermissionRequest2 newRequest(Context context) {
        return new PermissionRequestImpl(new ActivityContextProxy(context));
    }

    /**
     * 判断是否拥有授权
     *
     * @param context     上下文
     * @param permissions 授权
     * @return true:拥有授权(或Android版本小于23)
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, so the check passes without
        // looking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            // Each permission must pass two checks: its app-op, if it maps to one, must not be in
            // MODE_IGNORED, and the permission itself must be granted; the first failure returns
            // false. An exception from the app-op check is logged and the grant check still runs.
            String op = AppOpsManagerCompat.permissionToOp(permission);
            try {
                if (!TextUtils.isEmpty(op)) {
                    final int mode = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
                    boolean checkOp = mode == AppOpsManagerCompat.MODE_IGNORED ? true : false;
                    if (checkOp) {
                        return false;
                    }
                }
            } catch (Exception e) {
                Log.e("RequestPermission", e.toString());
            }
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Also reached when no permissions are passed, since the loop then does nothing.
        return true;
    }
}
