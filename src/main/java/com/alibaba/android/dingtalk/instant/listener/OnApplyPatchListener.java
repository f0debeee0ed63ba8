package com.alibaba.android.dingtalk.instant.listener;

/**
 * Told when a downloaded patch starts to apply and how it ends; code is an ErrorCode's code.
 */
public interface OnApplyPatchListener {
    void onPatchApplyStart();

    void onPatchApplySuccess();

    void onPatchApplyFailed(String code, String msg);
}
