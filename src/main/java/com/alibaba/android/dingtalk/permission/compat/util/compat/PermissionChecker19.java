/*
 * Permission check for API 19 to 22, where a manifest grant alone does not show whether the
 * app-ops service blocks the permission. checkPermission first asks the Context for the manifest
 * grant, then maps the permission to an app-op code through the hidden AppOpsManager.sOpPerms
 * table and queries the hidden checkOp method by reflection. Reflection failures fall back to
 * granted: a missing index means no op applies, and a failed checkOp reads as MODE_ALLOWED.
 */
package com.alibaba.android.dingtalk.permission.compat.util.compat;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 兼容 6.0 以下的系统，判断敏感权限
 */
class PermissionChecker19 {

    static int checkPermission(Context context, String permission, int pid, int uid,
                                      String packageName) {
        // 先检查 AndroidManifest 权限
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED;
        }
        // 再检查系统功能权限
        int index = findOpIndex(permission);
        // No matching op, or an unreadable table, means only the manifest check applies.
        if (index == -1) {
            return PermissionChecker.PERMISSION_GRANTED;
        }
        if (packageName == null) {
            // Without a package name the uid's first package is used; a uid with no packages is
            // denied.
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PermissionChecker.PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }
        // Any mode other than MODE_ALLOWED, such as ignored or errored, gives
        // PERMISSION_DENIED_APP_OP.
        if (checkOp(context, uid, index, packageName) != AppOpsManager.MODE_ALLOWED) {
            return PermissionChecker.PERMISSION_DENIED_APP_OP;
        }
        return PermissionChecker.PERMISSION_GRANTED;
    }

    private static int findOpIndex(String permission) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                @SuppressLint("PrivateApi")
                Field sOpPermsField = AppOpsManager.class.getDeclaredField("sOpPerms");
                sOpPermsField.setAccessible(true);
                // sOpPerms is static, so get(null) reads it; the position found here is what
                // checkOp receives as the op code.
                String[] sOpPerms = (String[]) sOpPermsField.get(null);
                if (sOpPerms != null) {
                    for (int index = 0; index < sOpPerms.length; index++) {
                        if (TextUtils.equals(sOpPerms[index], permission)) {
                            return index;
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return -1;
    }

    private static int checkOp(Context context, int uid, int op, String packageName) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                @SuppressLint("PrivateApi")
                Method checkOpMethod = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class,
                        String.class);
                checkOpMethod.setAccessible(true);
                return (Integer) checkOpMethod.invoke(appOpsManager, op, uid, packageName);
            } catch (Exception ignore) {
            }
        }
        return AppOpsManager.MODE_ALLOWED;
    }
}
