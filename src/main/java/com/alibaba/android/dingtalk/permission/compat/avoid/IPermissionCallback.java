package com.alibaba.android.dingtalk.permission.compat.avoid;

/**
 * The outcome of a permission request: all granted, a rationale to show first, denied, or denied
 * for good ("never ask again").
 */
public interface IPermissionCallback {

    void grant();

    void showRation();

    void onDenied();

    void onNeverAsk();
}
