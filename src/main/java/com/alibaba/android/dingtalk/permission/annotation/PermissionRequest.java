package com.alibaba.android.dingtalk.permission.annotation;

/**
 * The choice a rationale dialog hands back: go on and ask for the permissions, or drop it.
 */
public interface PermissionRequest {

    void proceed();

    void cancel();
}
