package com.alibaba.android.dingtalk.extension.service;

/**
 * Decides whether the bundle that holds a service may use a permission.
 */
public interface PermissionHandler {
    boolean checkPermission(String permission);
}
