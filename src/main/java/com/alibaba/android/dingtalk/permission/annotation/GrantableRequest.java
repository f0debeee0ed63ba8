package com.alibaba.android.dingtalk.permission.annotation;

/**
 * A permission request that also goes on with its work once the system has granted the
 * permissions: grant() is called from the permission result.
 */
public interface GrantableRequest extends PermissionRequest {

    void grant();
}
