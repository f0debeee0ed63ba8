package com.obravex.patternlock.interf;

/**
 * Result of VerifyService: success with the way used, or a failure. A failure without a message
 * (the page was left) reaches onCancel; one with a message reaches onVerifyFail.
 */
public interface IVerifyCallback {

    default void onSuccess(String verifyType) {
    }

    default void onFailure(int code, String verifyType) {
        onCancel(verifyType);
    }

    default void onFailure(int code, String message, String verifyType) {
        onVerifyFail(code, message, verifyType);
    }

    default void onCancel(String cusMsg) {
    }

    default void onError(int code, String msg) {
    }

    default void onVerifyFail(int code, String msg, String cusMsg) {
    }
}
