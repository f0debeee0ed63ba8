package com.alibaba.android.dingtalkbase.utils;

/** Permission checks that end in a granted-or-not answer. */
public final class PermissionCheckUtil {

    private PermissionCheckUtil() {
    }

    /** Told once whether the permission asked for is granted. */
    public interface OnPermissionCheckListener {
        void onPermissionResult(boolean granted);
    }
}
