package com.alibaba.dinggov.bundle.patternlock;

import android.app.Activity;

/** How a pattern lock check ended: cancelled, passed (with the lock's activity) or failed. */
public interface PatternLockCallback {
    void onCancel();

    void onSuccess(int requestCode, Activity activity);

    default void onError(int resultCode) {
    }
}
