package com.obravex.patternlock;

import android.app.Activity;

import com.obravex.patternlock.component.VerifyResult;

/**
 * Outcome of a lock check (gesture, fingerprint or password). The verifiers report through the
 * richer methods; each hands on to the plainer one by default, so a caller overrides only the
 * level it needs: onSuccess(int, Activity, VerifyResult) and onVerifySuccess reach
 * onSuccess(int, Activity), which reaches onSuccess(); onError(int, String), onFailed and
 * onVerifyEvent reach onError(int); onVerifyCancel reaches onCancel.
 */
public interface LockCallback {

    default void onSuccess() {
    }

    default void onSuccess(int which, Activity activity) {
        onSuccess();
    }

    default void onSuccess(int which, Activity activity, VerifyResult result) {
        onSuccess(which, activity);
    }

    default void onVerifySuccess(int code, Activity activity) {
        onSuccess(code, activity);
    }

    default void onError(int code) {
    }

    default void onError(int code, String message) {
        onError(code);
    }

    /**
     * The lock screen ended with a failing result code.
     */
    default void onFailed(int code) {
        onError(code);
    }

    default void onVerifyEvent(int code) {
        onError(code);
    }

    default void onCancel() {
    }

    default void onVerifyCancel() {
        onCancel();
    }

    /**
     * A verify page closed with a result; left to the callers that handle it.
     */
    default void onFinish(int code, Activity activity) {
    }

    default void onResult(int code, Activity activity, VerifyResult result) {
    }

    /**
     * A newer request took this callback's place; it gets no result.
     */
    default void onReplaced() {
    }
}
