package com.alibaba.android.dingtalk.extension.service;

/**
 * A service handed to bundles; the service manager sets the permission handler of the bundle that
 * asks for it.
 */
public interface IBundleService {
    void setPermissionHandler(PermissionHandler handler);
}
