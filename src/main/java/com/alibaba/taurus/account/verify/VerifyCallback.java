package com.alibaba.taurus.account.verify;

import android.app.Activity;

import com.obravex.patternlock.component.VerifyResult;

/**
 * The outcome of an identity check started through VerifyHelper. A caller overrides either the
 * detailed methods (onSuccess, onError, onCancel) or the plain ones (onVerifySuccess,
 * onVerifyFailed): the detailed ones hand on to the plain ones by default.
 */
public interface VerifyCallback {

    default void onSuccess(int code, Activity activity, VerifyResult result, String verifyType) {
        onVerifySuccess(code, activity, result, verifyType);
    }

    default void onError(int code, String message, String verifyType) {
        onVerifyFailed();
    }

    default void onCancel() {
        onVerifyFailed();
    }

    default void onVerifySuccess(int code, Activity activity, VerifyResult result, String verifyType) {
    }

    default void onVerifyFailed() {
    }
}
