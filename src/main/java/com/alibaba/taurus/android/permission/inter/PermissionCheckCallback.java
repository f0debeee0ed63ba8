/*
 * Callback that receives a permission check result as an integer status code.
 */
package com.alibaba.taurus.android.permission.inter;

public interface PermissionCheckCallback {
    void onCheckResult(int status);
}
