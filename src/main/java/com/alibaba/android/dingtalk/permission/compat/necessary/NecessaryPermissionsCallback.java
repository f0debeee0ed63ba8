package com.alibaba.android.dingtalk.permission.compat.necessary;

/**
 * Told once the necessary permissions are granted.
 */
public interface NecessaryPermissionsCallback {
    void onGranted();
}
